package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Maps Android utility library's clustering (not served at a
 * support-library version); only the members this app calls. Draws each cluster of two or more
 * items as one marker and the items of other clusters as their own markers, letting the
 * subclass style each marker first.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;
    private final Map<Cluster<T>, Marker> clusterToMarker = new HashMap<Cluster<T>, Marker>();
    private final Map<T, Marker> itemToMarker = new HashMap<T, Marker>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /**
     * The body is empty here, so a subclass that does not style the marker gets a plain one; the
     * library's default gives it a bubble icon showing the item count.
     */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > 4;
    }

    public Marker getMarker(Cluster<T> cluster) {
        return clusterToMarker.get(cluster);
    }

    public Marker getMarker(T item) {
        return itemToMarker.get(item);
    }

    public Cluster<T> getCluster(Marker marker) {
        for (Map.Entry<Cluster<T>, Marker> entry : clusterToMarker.entrySet()) {
            if (entry.getValue() == marker) {
                return entry.getKey();
            }
        }
        return null;
    }

    public T getClusterItem(Marker marker) {
        for (Map.Entry<T, Marker> entry : itemToMarker.entrySet()) {
            if (entry.getValue() == marker) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Replaces the drawn markers with the given clusters. */
    public void onClustersChanged(List<Cluster<T>> clusters) {
        // Every marker is removed and all are added anew, with no animation; the library keeps
        // markers that did not change and animates the rest.
        for (Marker marker : clusterToMarker.values()) {
            marker.remove();
        }
        for (Marker marker : itemToMarker.values()) {
            marker.remove();
        }
        clusterToMarker.clear();
        itemToMarker.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                clusterToMarker.put(cluster, map.addMarker(options));
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    itemToMarker.put(item, map.addMarker(options));
                }
            }
        }
    }
}
