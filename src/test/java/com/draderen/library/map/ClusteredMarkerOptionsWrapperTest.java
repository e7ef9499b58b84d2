/*
 * Checks which marker options a cluster wrapper hands back. While it holds only its first marker
 * it returns that marker's own options. Once another marker joins, it shows the template's title
 * at the first marker's position.
 */
package com.draderen.library.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClusteredMarkerOptionsWrapperTest {

    @Test
    public void aClusterTakesTheTemplateWithoutAPositionAndStandsAtItsFirstMarker() {
        MarkerOptions template = new MarkerOptions().title("Varias recetas");
        MarkerOptions first = new MarkerOptions().position(new LatLng(40.4, -3.7)).title("Madrid");
        ClusteredMarkerOptionsWrapper cluster = new ClusteredMarkerOptionsWrapper(first.getPosition(), template, first);
        assertSame(first, cluster.getMarkerOptions());

        // The added member sits at (40.41, -3.71), yet the position read back stays (40.4, -3.7),
        // the first marker's. The template supplies only the title.
        cluster.getMembers().add(new MarkerOptions().position(new LatLng(40.41, -3.71)));
        assertEquals("Varias recetas", cluster.getMarkerOptions().getTitle());
        assertEquals(new LatLng(40.4, -3.7), cluster.getMarkerOptions().getPosition());
    }
}
