package com.draderen.nestlecocina.olddatabase;

/**
 * A favourite of the old app's database.
 */
public class Receta {

    /**
     * Both fields are copied straight from their columns and are null where the column is null.
     */
    public String title;
    public String imageUrl;
}
