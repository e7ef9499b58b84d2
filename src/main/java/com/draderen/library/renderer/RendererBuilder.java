/*
 * Chooses and prepares the Renderer for one list item. Callers set the content, convert view,
 * parent and inflater through the with methods, then call build(). build() asks getPrototypeClass
 * for the renderer class and reuses the convert view's tagged renderer when its class matches
 * exactly. Otherwise it copies the matching prototype and creates its view. The with values stay
 * on this builder between builds, and the returned renderer has not been rendered yet.
 */
package com.draderen.library.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.library.renderer.exception.NeedsPrototypesException;
import com.draderen.library.renderer.exception.NullContentException;
import com.draderen.library.renderer.exception.NullLayoutInflaterException;
import com.draderen.library.renderer.exception.NullParentException;
import com.draderen.library.renderer.exception.NullPrototypeClassException;
import com.draderen.library.renderer.exception.PrototypeNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Gives RendererAdapter the renderer for an item: the prototype of the class that
 * getPrototypeClass names, copied for a new row or taken back from a recycled one of that class.
 * A prototype's position is its view type.
 */
public abstract class RendererBuilder<T> {

	private final List<Renderer<T>> prototypes;

	private T content;
	private View convertView;
	private ViewGroup parent;
	private LayoutInflater layoutInflater;

	public RendererBuilder(Collection<? extends Renderer<T>> prototypes) {
		if (prototypes == null || prototypes.isEmpty()) {
			throw new NeedsPrototypesException("RendererBuilder has to be created with a non empty collection of renderer prototypes");
		}
		// Copies the collection, so later changes to the caller's collection don't shift the view
		// types.
		this.prototypes = new ArrayList<Renderer<T>>(prototypes);
	}

	/**
	 * The renderer class for the item.
	 */
	protected abstract Class getPrototypeClass(T content);

	public RendererBuilder<T> withContent(T content) {
		this.content = content;
		return this;
	}

	public RendererBuilder<T> withConvertView(View convertView) {
		this.convertView = convertView;
		return this;
	}

	public RendererBuilder<T> withParent(ViewGroup parent) {
		this.parent = parent;
		return this;
	}

	public RendererBuilder<T> withLayoutInflater(LayoutInflater layoutInflater) {
		this.layoutInflater = layoutInflater;
		return this;
	}

	public Renderer<T> build() {
		if (content == null) {
			throw new NullContentException("RendererBuilder needs content to create renderers");
		}
		if (parent == null) {
			throw new NullParentException("RendererBuilder needs a parent to inflate renderers");
		}
		if (layoutInflater == null) {
			throw new NullLayoutInflaterException("RendererBuilder needs a LayoutInflater to inflate renderers");
		}
		Class<?> rendererClass = prototypeClassOf(content);
		Renderer<T> renderer;
		// The class check is exact, so a subclass of the wanted renderer does not match. A tag of
		// another class, such as a row from a different view type, falls through to a fresh copy.
		if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == rendererClass) {
			@SuppressWarnings("unchecked")
			Renderer<T> recycled = (Renderer<T>) convertView.getTag();
			renderer = recycled;
			renderer.onRecycle(content);
		} else {
			// indexOf throws PrototypeNotFoundException when no prototype has exactly this class.
			// copy() clears the view and content, and onCreate then inflates, tags and sets up the
			// new root view.
			renderer = prototypes.get(indexOf(rendererClass)).copy();
			renderer.onCreate(content, layoutInflater, parent);
		}
		return renderer;
	}

	public int getItemViewType(T content) {
		return indexOf(prototypeClassOf(content));
	}

	public int getViewTypeCount() {
		return prototypes.size();
	}

	private Class<?> prototypeClassOf(T content) {
		Class<?> rendererClass = getPrototypeClass(content);
		if (rendererClass == null) {
			throw new NullPrototypeClassException("getPrototypeClass() can't return null");
		}
		return rendererClass;
	}

	/**
	 * Linear search for the first prototype whose runtime class equals the given one, so of two
	 * prototypes of one class the second is never chosen. Example: with prototypes [A, B], class B
	 * gives 1.
	 */
	private int indexOf(Class<?> rendererClass) {
		for (int i = 0; i < prototypes.size(); i++) {
			if (prototypes.get(i).getClass() == rendererClass) {
				return i;
			}
		}
		throw new PrototypeNotFoundException("No renderer prototype of class " + rendererClass.getName());
	}
}
