/*
 * Drives a list adapter through a renderer builder. The builder picks a renderer class for each
 * item, and the adapter reports one view type per prototype. Rows are made by renderers other than
 * the prototypes. A recycled row is reused when its renderer class matches the item's, and
 * replaced when it does not.
 */
package com.draderen.library.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RendererAdapterTest {

    /**
     * Counts its own inflations in created, so the test can show that no row was inflated by a
     * prototype instance.
     */
    public static class TextRenderer extends Renderer<Object> {
        int created;

        @Override
        protected View inflate(LayoutInflater inflater, ViewGroup parent) {
            created++;
            return new TextView(parent.getContext());
        }

        @Override
        protected void setUpView(View rootView) {}

        @Override
        protected void hookListeners(View rootView) {}

        @Override
        protected void render() {
            ((TextView) getRootView()).setText(String.valueOf(getContent()));
        }
    }

    /**
     * Behaves exactly like TextRenderer. Only its distinct class matters, since classes are what
     * the builder tells apart.
     */
    public static class NumberRenderer extends TextRenderer {}

    /**
     * Backs the adapter's collection interface with a plain ArrayList. Removal drops the first
     * equal element.
     */
    static class ListCollection implements AdapteeCollection<Object> {
        final List<Object> items = new ArrayList<Object>();

        @Override public void add(Object object) { items.add(object); }
        @Override public void addAll(Collection<Object> collection) { items.addAll(collection); }
        @Override public Object get(int position) { return items.get(position); }
        @Override public void remove(Object object) { items.remove(object); }
        @Override public void removeAll(Collection<Object> collection) { items.removeAll(collection); }
        @Override public int size() { return items.size(); }
    }

    @Test
    public void buildsAndRecyclesRowsThroughTheBuilder() {
        List<Renderer<Object>> prototypes = Arrays.<Renderer<Object>>asList(new TextRenderer(), new NumberRenderer());
        RendererBuilder<Object> builder = new RendererBuilder<Object>(prototypes) {
            @Override
            protected Class getPrototypeClass(Object content) {
                // "a" and "b" map to TextRenderer and the Integer 3 to NumberRenderer. So of the
                // three items, only position 2 has another view type.
                return content instanceof Integer ? NumberRenderer.class : TextRenderer.class;
            }
        };
        ListCollection items = new ListCollection();
        items.addAll(Arrays.<Object>asList("a", "b", 3));
        RendererAdapter<Object> adapter = new RendererAdapter<Object>(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), builder, items);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Two prototypes give two view types. Here TextRenderer, first in the prototype list, is
        // type 0 and NumberRenderer is type 1.
        assertEquals(2, adapter.getViewTypeCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(2));

        View first = adapter.getView(0, null, parent);
        assertEquals("a", ((TextView) first).getText().toString());
        // A row of the same renderer class is reused with the new content.
        View recycled = adapter.getView(1, first, parent);
        assertSame(first, recycled);
        assertEquals("b", ((TextView) recycled).getText().toString());
        // Another renderer class gets a new row; the prototypes themselves stay untouched.
        View number = adapter.getView(2, first, parent);
        assertNotSame(first, number);
        assertEquals("3", ((TextView) number).getText().toString());
        // The prototype's counter is still 0 although rows were inflated, so the views came from
        // other renderer instances.
        assertEquals(0, ((TextRenderer) prototypes.get(0)).created);
    }
}
