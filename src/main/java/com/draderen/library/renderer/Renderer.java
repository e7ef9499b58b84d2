package com.draderen.library.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.library.renderer.exception.NotInflateViewException;

/**
 * Renders one item of a RendererAdapter into its view. Instances are prototypes: the builder
 * copies one per new row, and a recycled row keeps its renderer in the root view's tag.
 */
public abstract class Renderer<T> implements Cloneable {

	/**
	 * Set by onCreate and kept across recycling; its tag points back to this renderer.
	 */
	private View rootView;

	private T content;

	/**
	 * Creates the row: inflates its view, then sets it up and hooks its listeners.
	 */
	public void onCreate(T content, LayoutInflater layoutInflater, ViewGroup parent) {
		this.content = content;
		rootView = inflate(layoutInflater, parent);
		if (rootView == null) {
			throw new NotInflateViewException("Renderer instances have to return a not null view in inflate method");
		}
		// RendererBuilder reuses a row only when this tag's class is exactly the wanted renderer
		// class.
		rootView.setTag(this);
		setUpView(rootView);
		hookListeners(rootView);
	}

	/**
	 * Reuses the row for other content; render() shows it.
	 */
	public void onRecycle(T content) {
		// The root view and its listeners stay; only the content changes, and the caller must call
		// render.
		this.content = content;
	}

	public View getRootView() {
		return rootView;
	}

	public T getContent() {
		return content;
	}

	protected abstract View inflate(LayoutInflater inflater, ViewGroup parent);

	protected abstract void setUpView(View rootView);

	protected abstract void hookListeners(View rootView);

	/**
	 * Shows the content in the root view.
	 */
	protected abstract void render();

	@SuppressWarnings("unchecked")
	Renderer<T> copy() {
		try {
			// clone is shallow, so any field a subclass adds is shared with the prototype unless
			// the subclass copies it.
			Renderer<T> copy = (Renderer<T>) clone();
			copy.rootView = null;
			copy.content = null;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
