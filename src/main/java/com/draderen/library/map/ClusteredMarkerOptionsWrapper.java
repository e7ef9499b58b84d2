/*
 * Holds one cluster: its first member, later members and the MarkerOptions drawn for it. A
 * one-member cluster draws that member's own options; a larger one draws a copy of the template,
 * or without a template the first member's options, placed at the given location.
 */
package com.draderen.library.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class ClusteredMarkerOptionsWrapper {

    private MarkerOptions markerOptions;
    private List<MarkerOptions> members = new ArrayList<MarkerOptions>();

    public ClusteredMarkerOptionsWrapper(LatLng location, MarkerOptions clusterTemplate, MarkerOptions firstMember) {
        if (clusterTemplate == null)
            this.markerOptions = firstMember;
        else
            this.markerOptions = copyOptions(clusterTemplate);
        this.markerOptions.position(location);
        members.add(firstMember);
    }

    private MarkerOptions copyOptions(MarkerOptions mo) {
        // Only anchor, draggability, icon, snippet, title and visibility are carried over; the
        // constructor sets the position afterwards.
        MarkerOptions copy = new MarkerOptions()
            .anchor(mo.getAnchorU(), mo.getAnchorV())
            .draggable(mo.isDraggable())
            .icon(mo.getIcon())
            .snippet(mo.getSnippet())
            .title(mo.getTitle())
            .visible(mo.isVisible());
        return copy;
    }

    public MarkerOptions getMarkerOptions() {
        if (members.size() == 1)
            return members.get(0);
        else
            return markerOptions;
    }

    public List<MarkerOptions> getMembers() {
        return members;
    }

    public boolean isCluster() {
        return members.size() > 1;
    }

}
