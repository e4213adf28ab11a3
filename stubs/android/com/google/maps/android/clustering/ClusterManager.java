package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Maps Android utility library's clustering (not served at a
 * support-library version); only the members this app calls. It keeps the items; cluster()
 * groups them on a grid of a fifth of the visible width and has the renderer draw each group as
 * one cluster marker or as item markers; a marker click goes to the cluster or item listener.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    private final GoogleMap map;
    private final List<T> items = new ArrayList<T>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemClickListener<T> onClusterItemClickListener;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<T>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    public synchronized void clearItems() {
        items.clear();
    }

    public synchronized void addItem(T item) {
        items.add(item);
    }

    /**
     * This groups and redraws at once on the calling thread, where the library clusters in a
     * background task and renders afterwards.
     */
    public void cluster() {
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        double cell = (bounds.northeast.longitude - bounds.southwest.longitude) / 5;
        Map<String, StaticCluster<T>> cells = new LinkedHashMap<String, StaticCluster<T>>();
        synchronized (this) {
            for (T item : items) {
                LatLng p = item.getPosition();
                String key = Math.floor(p.latitude / cell) + "," + Math.floor(p.longitude / cell);
                StaticCluster<T> cluster = cells.get(key);
                if (cluster == null) {
                    cluster = new StaticCluster<T>(p);
                    cells.put(key, cluster);
                }
                cluster.items.add(item);
            }
        }
        renderer.onClustersChanged(new ArrayList<Cluster<T>>(cells.values()));
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            return onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
        }
        T item = renderer.getClusterItem(marker);
        return item != null && onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(item);
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        final List<T> items = new ArrayList<T>();

        StaticCluster(LatLng position) {
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
