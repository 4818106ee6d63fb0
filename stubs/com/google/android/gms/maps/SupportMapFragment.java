// Stand-in for Google Maps' SupportMapFragment (not the real library): a fragment whose view is
// an empty FrameLayout (nothing is drawn) and which hands its GoogleMap to getMapAsync callers
// once that view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map.view = view;
        if (!waiting.isEmpty()) {
            final List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
            waiting.clear();
            new Handler(Looper.getMainLooper()).post(() -> {
                for (OnMapReadyCallback callback : callbacks) callback.onMapReady(map);
            });
        }
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            callback.onMapReady(map);
        } else {
            waiting.add(callback);
        }
    }
}
