/*
 * Adapts any AdapteeCollection to an Android list adapter, with a RendererBuilder creating the
 * view for each item. Counting, lookup and the add and remove methods delegate to the collection,
 * while view types and view creation delegate to the builder. getView loads the item, recycled
 * view, parent and inflater into the one shared builder before build. The builder therefore holds
 * per-call state, and these steps must stay together in that order within each call.
 */
package com.draderen.library.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draderen.library.renderer.exception.NullRendererBuiltException;

import java.util.Collection;

public class RendererAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected RendererBuilder<T> rendererBuilder;
	protected AdapteeCollection<T> adapteeCollection;

	public RendererAdapter(final LayoutInflater inflater,
			final RendererBuilder<T> rendererBuilder,
			final AdapteeCollection<T> adapteeCollection) {
		this.inflater = inflater;
		this.rendererBuilder = rendererBuilder;
		this.adapteeCollection = adapteeCollection;
	}

	protected AdapteeCollection<T> getAdapteeCollection() {
		return adapteeCollection;
	}

	public void add(T element) {
		adapteeCollection.add(element);
	}

	/**
	 * Empty hook: subclasses override it to configure a built renderer with its item and position
	 * before render runs.
	 */
	protected void prepareRenderer(T element, Renderer<T> renderer, int position) {

	}

	public void addAll(Collection<T> collection) {
		adapteeCollection.addAll(collection);
	}

	public void remove(T element) {
		adapteeCollection.remove(element);
	}

	public void removeAll(Collection<T> collection) {
		adapteeCollection.removeAll(collection);
	}

	@Override
	public int getCount() {
		return adapteeCollection.size();
	}

	@Override
	public T getItem(int position) {
		return adapteeCollection.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id shifts when items are inserted or
		// removed before it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		T t = getItem(position);
		// The builder must return a type from 0 to getViewTypeCount() - 1, which BaseAdapter
		// relies on for view recycling.
		return rendererBuilder.getItemViewType(t);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T item = getItem(position);

		rendererBuilder.withContent(item);
		rendererBuilder.withConvertView(convertView);
		rendererBuilder.withParent(parent);
		rendererBuilder.withLayoutInflater(inflater);
		Renderer<T> renderer = rendererBuilder.build();
		if(renderer == null){
			// A null result fails fast here, before prepareRenderer or render could dereference
			// it.
			throw new NullRendererBuiltException("RendererBuilder have to return a not null renderer");
		}

		prepareRenderer(item, renderer, position);

		renderer.render();
		// The renderer's root view is what the list shows, and it can come back later as
		// convertView for another position.
		return renderer.getRootView();
	}

	@Override
	public int getViewTypeCount() {
		return rendererBuilder.getViewTypeCount();
	}
}
