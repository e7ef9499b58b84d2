/*
 * Holds the FilterItem rows that an adapter reads through AdapteeCollection, turning its
 * Object-typed add, get and remove calls into typed FilterItem operations. size, getItem, setItems
 * and clear lock on the backing list itself.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.datasource;

import com.draderen.library.renderer.AdapteeCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FilterDataCollection
    implements AdapteeCollection
{

    /**
     * Created in the constructor and not reassigned here, so it can serve as the lock object.
     */
    protected List<FilterItem> items;

    public FilterDataCollection() {
        items = new ArrayList<FilterItem>();
    }

    @Override
    public int size() {
        synchronized(items) {
                return items.size();
        }
    }

    @Override
    public Object get(int position) {
        return getItem(position);
    }

    public void addItem(FilterItem item) {
        items.add(item);
    }

    @Override
    public void add(Object o) {
        // Anything that is not a FilterItem fails here with a ClassCastException.
        addItem((FilterItem) o);
    }

    @Override
    public void addAll(Collection collection) {
        items.addAll(collection);
    }

    /**
     * Copies the given items into the existing list, so later changes to the caller's list do not
     * reach this collection.
     */
    public void setItems(List<FilterItem> items) {
        synchronized(this.items) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public FilterItem getItem(int position) {
        synchronized(items) {
            return items.get(position);
        }
    }

    public void clear() {
        synchronized(items) {
            items.clear();
        }
    }

    public void removeItem(FilterItem item) {
        items.remove(item);
    }

    @Override
    public void remove(Object o) {
        removeItem((FilterItem) o);
    }

    @Override
    public void removeAll(Collection collection) {
        items.removeAll(collection);
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<FilterItem> getItems() {
        return items;
    }
}
