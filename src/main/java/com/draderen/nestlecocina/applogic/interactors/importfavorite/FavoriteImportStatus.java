/*
 * Outcomes of a favourite import, each tied to a fixed integer code from getCode, zero through
 * three.
 */
package com.draderen.nestlecocina.applogic.interactors.importfavorite;

public enum FavoriteImportStatus {
    PENDING(0), IMPORTED(1), NOT_FOUND(2), ERROR(3);

    private int code;

    FavoriteImportStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
