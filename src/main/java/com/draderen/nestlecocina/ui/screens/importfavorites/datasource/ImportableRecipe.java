/*
 * Mutable holder for one recipe offered for import: its title, image URL, whether the user has
 * selected it, and its import status. A new instance starts selected, with a null title and image
 * URL and a status of PENDING. The view layer reads and changes these fields through plain getters
 * and setters.
 */
package com.draderen.nestlecocina.ui.screens.importfavorites.datasource;

import com.draderen.nestlecocina.applogic.interactors.importfavorite.FavoriteImportStatus;

public class ImportableRecipe {
    protected boolean selected = true;
    protected String title = null;
    protected String imageUrl = null;
    protected FavoriteImportStatus importStatus = FavoriteImportStatus.PENDING;

    public void setImportStatus(FavoriteImportStatus importStatus) {
        this.importStatus = importStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public FavoriteImportStatus getImportStatus() {
        return importStatus;
    }

}
