package com.draderen.library.renderer;

/**
 * An {@link AdapteeCollection} that also provides a header and a header id
 * for each position
 *
 */
public interface StickyGridHeadersAdapteeCollection<T> extends AdapteeCollection<T> {

    /**
     * Header id and header item are looked up by the same item position as get.
     */
    public long getHeaderId(int position);

    public T getHeader(int position);

}
