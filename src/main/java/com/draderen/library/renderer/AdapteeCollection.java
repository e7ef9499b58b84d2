package com.draderen.library.renderer;

import java.util.Collection;

/**
 * An interface that allows to {@link RendererAdapter} to work with any kind of
 * data
 *
 */
public interface AdapteeCollection<T> {

    public void add(T object);

    public void addAll(Collection<T> collection);

    /**
     * RendererAdapter calls get with positions from 0 to size() - 1.
     */
    public T get(int position);

    public void remove(T object);

    public void removeAll(Collection<T> collection);

    public int size();
}
