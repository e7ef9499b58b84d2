/*
 * Two document kinds, each tied to a fixed int exposed by getValue: RECIPE is 0 and VIDEODOCUMENT
 * is 1.
 */
package com.draderen.nestlecocina.repositories.recipe.cloud.entities;

public enum DocumentType {

    RECIPE(0), VIDEODOCUMENT(1);
    
    private int value;

    private DocumentType(int value) {
        this.value = value;
    }
    
    public int getValue() {
        return value;
    }

}
