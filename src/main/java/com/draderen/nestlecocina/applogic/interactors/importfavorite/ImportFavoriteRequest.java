/*
 * Holds the recipe name that ImportFavoriteActor puts into a title search query; it stays mutable
 * and is not checked for null or blank.
 */
package com.draderen.nestlecocina.applogic.interactors.importfavorite;

import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;

public class ImportFavoriteRequest extends GenericActorRequest {

    protected String name;

    public ImportFavoriteRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
