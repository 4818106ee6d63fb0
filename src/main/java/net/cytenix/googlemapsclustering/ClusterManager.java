package net.cytenix.googlemapsclustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows cluster items on a map, grouping the ones that lie close together at the current zoom.
 * Set it as the map's camera idle listener so it regroups whenever the camera stops.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {

    /** Items closer than this on the screen (Web-Mercator px, 256 px tiles) share a cluster. */
    private static final double CLUSTER_DISTANCE_PX = 100;

    private final GoogleMap googleMap;
    private final List<T> items = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private DefaultIconGenerator<T> iconGenerator;
    private Callbacks<T> callbacks;

    public ClusterManager(Context context, GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setOnMarkerClickListener(this::onMarkerClick);
    }

    public void setItems(List<T> clusterItems) {
        items.clear();
        items.addAll(clusterItems);
        cluster();
    }

    public void setIconGenerator(DefaultIconGenerator<T> iconGenerator) {
        this.iconGenerator = iconGenerator;
    }

    public void setCallbacks(Callbacks<T> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    /** Greedy grouping: each item not yet taken starts a cluster holding the free items near it. */
    private void cluster() {
        double worldSize = 256 * Math.pow(2, googleMap.getCameraPosition().zoom);
        List<Cluster<T>> clusters = new ArrayList<>();
        boolean[] taken = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            if (taken[i]) continue;
            double x = x(items.get(i)) * worldSize, y = y(items.get(i)) * worldSize;
            List<T> group = new ArrayList<>();
            for (int j = i; j < items.size(); j++) {
                if (!taken[j] && Math.hypot(x(items.get(j)) * worldSize - x, y(items.get(j)) * worldSize - y)
                        <= CLUSTER_DISTANCE_PX) {
                    taken[j] = true;
                    group.add(items.get(j));
                }
            }
            clusters.add(new Cluster<>(group));
        }

        for (Marker marker : markers) marker.remove();
        markers.clear();
        for (Cluster<T> cluster : clusters) {
            MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(cluster.getLatitude(), cluster.getLongitude()));
            if (cluster.getItems().size() == 1) {
                T item = cluster.getItems().get(0);
                options.title(item.getTitle()).snippet(item.getSnippet())
                        .icon(iconGenerator != null ? iconGenerator.getClusterItemIcon(item)
                                : BitmapDescriptorFactory.defaultMarker());
            } else {
                options.icon(iconGenerator != null ? iconGenerator.getClusterIcon(cluster)
                        : BitmapDescriptorFactory.defaultMarker());
            }
            Marker marker = googleMap.addMarker(options);
            marker.setTag(cluster);
            markers.add(marker);
        }
    }

    @SuppressWarnings("unchecked")
    private boolean onMarkerClick(Marker marker) {
        if (callbacks == null || !markers.contains(marker)) return false;
        Cluster<T> cluster = (Cluster<T>) marker.getTag();
        if (cluster.getItems().size() == 1) {
            return callbacks.onClusterItemClick(cluster.getItems().get(0));
        }
        return callbacks.onClusterClick(cluster);
    }

    private static double x(QuadTreePoint point) {
        return (point.getLongitude() + 180) / 360;
    }

    private static double y(QuadTreePoint point) {
        double sin = Math.sin(Math.toRadians(point.getLatitude()));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public interface Callbacks<T extends ClusterItem> {

        /** Return true when the click is consumed (no default map handling). */
        boolean onClusterClick(Cluster<T> cluster);

        /** Return true when the click is consumed (no info window). */
        boolean onClusterItemClick(T clusterItem);
    }
}
