/*
 * Builds a MapView as the fragment's whole view and passes resume, pause and view destruction on
 * to it. getMapView returns null before onCreateView runs.
 */
package me.jzn.map.baidu.hack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.MapView;

/**
 * androidx Fragment holding one MapView, passing its lifecycle on to the view.
 */
public class SupportMapFragment extends Fragment {
    private MapView mMapView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMapView = new MapView(inflater.getContext());
        return mMapView;
    }

    public MapView getMapView() {
        return mMapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // The map pauses before the fragment does, the reverse of onResume's order.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Tied to onDestroyView because each onCreateView builds a new MapView.
        mMapView.onDestroy();
        super.onDestroyView();
    }
}
