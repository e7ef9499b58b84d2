/*
 * Adapter-facing list of ImportableRecipe items. The untyped AdapteeCollection methods cast their
 * arguments and forward them to the typed recipe methods, and all of them work on one ArrayList.
 * Size, get, replace and clear lock on that list object itself, while the add and remove methods
 * do not lock.
 */
package com.draderen.nestlecocina.ui.screens.importfavorites.datasource;

import com.draderen.library.renderer.AdapteeCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImportableRecipeDataCollection implements AdapteeCollection {

    protected List<ImportableRecipe> recipes = new ArrayList<ImportableRecipe>();

    @Override
    public int size() {
        synchronized (recipes) {
            return recipes.size();
        }
    }

    @Override
    public Object get(int position) {
        return getRecipe(position);
    }

    public void addRecipe(ImportableRecipe recipe) {
        recipes.add(recipe);
    }

    @Override
    public void add(Object item) {
        // Passing an item that is not an ImportableRecipe throws ClassCastException here.
        addRecipe((ImportableRecipe) item);
    }

    @Override
    public void addAll(Collection list) {
        recipes.addAll(list);
    }

    /**
     * Clearing and copying happen inside one lock, so readers that lock the same list wait until
     * the new contents are in place.
     */
    public void replaceRecipes(List<ImportableRecipe> recipes) {
        synchronized (this.recipes) {
            this.recipes.clear();
            this.recipes.addAll(recipes);
        }
    }

    public ImportableRecipe getRecipe(int position) {
        synchronized (this.recipes) {
            return this.recipes.get(position);
        }
    }

    public void clear() {
        synchronized (recipes) {
            recipes.clear();
        }
    }

    public void removeRecipe(ImportableRecipe recipe) {
        recipes.remove(recipe);
    }

    @Override
    public void remove(Object item) {
        removeRecipe((ImportableRecipe) item);
    }

    @Override
    public void removeAll(Collection list) {
        recipes.removeAll(list);
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes made through either
     * reference are shared.
     */
    public void setRecipes(List<ImportableRecipe> recipes) {
        this.recipes = recipes;
    }

    /**
     * Returns the backing list, not a copy, so changes made by the caller change this collection.
     */
    public List<ImportableRecipe> getRecipes() {
        return recipes;
    }

}
