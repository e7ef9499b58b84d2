/*
 * Groups map markers into clusters by a screen-scaled distance and draws one marker per cluster on
 * a GoogleMap. Callers add MarkerOptions and report the view width and camera changes, and each
 * such change calls redraw, which does nothing until both a map and a positive width are set.
 * redraw copies all markers into a working list, groups them greedily against each cluster's
 * first-member position, clears the map, and adds one marker per cluster while recording which
 * cluster each drawn Marker came from.
 */
package com.draderen.library.map;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClusteredGoogleMapManager {

    /**
     * Multiplied into the merge radius in rebuildClusters; a larger factor merges markers that are
     * farther apart.
     */
    public static final double DEFAULT_DISTANCE_FACTOR = 0.02;

    private GoogleMap map = null;

    private int width = 0;
    private double distanceFactor = DEFAULT_DISTANCE_FACTOR;
    /**
     * Stays 0 until the first camera change reaches updateZoom, so an earlier redraw uses the
     * zoom-0 radius, the widest one.
     */
    private float zoom = 0;

    private List<MarkerOptions> allMarkers = new ArrayList<MarkerOptions>();
    private List<MarkerOptions> workingMarkers = new ArrayList<MarkerOptions>();
    private List<ClusteredMarkerOptionsWrapper> clusters = new ArrayList<ClusteredMarkerOptionsWrapper>();

    private MarkerOptions clusterTemplate;
    /**
     * Filled only in redraw with the Marker objects returned by map.addMarker and cleared before
     * each redraw, so getClusterForMarker only knows markers from the latest drawing.
     */
    private Map<Marker, ClusteredMarkerOptionsWrapper> markerToCluster = new HashMap<Marker, ClusteredMarkerOptionsWrapper>();

    public ClusteredGoogleMapManager(GoogleMap map, double distanceFactor) {
        this(map, distanceFactor, null);
    }

    public ClusteredGoogleMapManager(GoogleMap map, double distanceFactor, MarkerOptions clusterTemplate) {
        this.distanceFactor = distanceFactor;
        this.clusterTemplate = clusterTemplate;
        this.map = map;
    }

    private double distance(LatLng ll1, LatLng ll2) {
        // Euclidean distance in degrees
        double dx = (ll1.latitude - ll2.latitude);
        double dy = (ll1.longitude - ll2.longitude);
        double distance = Math.sqrt(dx * dx + dy * dy);
        return distance;
    }

    private void updateZoom(CameraPosition position, boolean force) {
        // A camera move that keeps the same zoom skips the rebuild; force bypasses that check.
        if (force || zoom != position.zoom) {
            zoom = position.zoom;
            redraw();
        }
    }

    private boolean isWithinDistance(LatLng ll1, LatLng ll2, float distanceLimit) {
        final double d = distance(ll1, ll2);
        Log.i("TAG", "distance = "+d+" distanceLimit = "+distanceLimit);

        boolean result;
        // The comparison is inclusive: a distance exactly equal to the limit still joins the
        // cluster.
        if (d > distanceLimit) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    private void rebuildClusters() {
        // Example: width 1080, factor 0.02 and zoom 10 give 1080*360*0.02 / (256*2^9) =
        // 7776/131072, about 0.059 degrees; each zoom level up halves the radius.
        final float distanceLimit = (float) (width * 360.0 * distanceFactor / (256 * Math.pow(2, zoom - 1)));
        copyMarkers();
        clusters.clear();

        for (MarkerOptions marker : workingMarkers) {
            final LatLng ml = marker.getPosition();
            boolean added = false;

            // Clusters are checked in creation order and the first one in range wins, so the
            // result depends on the order markers were added and a marker never moves to a closer
            // cluster.
            for (ClusteredMarkerOptionsWrapper cluster : clusters) {
                ClusteredMarkerOptionsWrapper comparisonMarker = cluster;
                // A cluster's position is its first member's location and is not recentered as
                // members join.
                LatLng wml = comparisonMarker.getMarkerOptions().getPosition();

                if (isWithinDistance(ml, wml, distanceLimit)) {
                    cluster.getMembers().add(marker);
                    Log.i("TAG", "size = "+cluster.getMembers().size());
                    added = true;
                    break;
                }
            }

            if (!added) {
                // A marker out of range of every existing cluster starts a new one, with itself as
                // first member and anchor point.
                clusters.add(new ClusteredMarkerOptionsWrapper(ml, getClusterTemplate(), marker));
            }

        }
    }

    private void copyMarkers() {
        workingMarkers.clear();
        workingMarkers.addAll(allMarkers);
    }

    public GoogleMap getMap() {
        return map;
    }

    public ClusteredMarkerOptionsWrapper getClusterForMarker(Marker m) {
        return markerToCluster.get(m);
    }

    public void setDistanceFactor(double distanceFactor) {
        this.distanceFactor = distanceFactor;
        redraw();
    }

    public void setWidth(int width) {
        Log.i("TAG", "WIDTH = " + width);
        this.width = width;
        redraw();
    }

    public void setMap(GoogleMap map) {
        this.map = map;
        redraw();
    }

    public void onCameraChanged(CameraPosition position) {
        // Passing force as false means only zoom changes trigger a redraw.
        updateZoom(position, false);
    }

    public void setClusterTemplate(MarkerOptions clusterTemplate) {
        this.clusterTemplate = clusterTemplate;
        redraw();
    }

    public void addMarkers(Iterable<MarkerOptions> markerOptions) {
        for (MarkerOptions opt : markerOptions) {
            addMarker(opt);
        }
        // Each addMarker call already redraws, so adding n markers this way redraws n+1 times.
        redraw();
    }

    public int getWidth() {
        return width;
    }

    public void addMarker(MarkerOptions m) {
        allMarkers.add(m);
        redraw();
    }

    public double getDistanceFactor() {
        return distanceFactor;
    }

    public MarkerOptions getClusterTemplate() {
        return clusterTemplate;
    }

    public void clearMarkers() {
        allMarkers.clear();
        redraw();
    }

    public void redraw() {
        // With no map or a zero width nothing is rebuilt, and the map and markerToCluster are left
        // as they are.
        if (map != null && width > 0) {
            rebuildClusters();
            // Clearing the GoogleMap removes everything drawn on it, not only markers placed by
            // this class, before the current clusters are re-added.
            map.clear();
            markerToCluster.clear();
            for (ClusteredMarkerOptionsWrapper cmow : clusters) {
                Marker m = map.addMarker(cmow.getMarkerOptions());
                markerToCluster.put(m, cmow);
            }
        }
    }

}
