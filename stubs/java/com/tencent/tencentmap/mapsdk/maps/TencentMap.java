// Stand-in for the Tencent map SDK's TencentMap, which cannot be had. Draws nothing; it records the
// markers added and the camera position last moved to, for a test to read.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    public final List<MarkerOptions> markers = new ArrayList<>();
    public CameraPosition cameraPosition;

    private final List<OnMapLoadedCallback> loadedCallbacks = new ArrayList<>();
    private boolean loaded;

    public void addOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (loaded) {
            callback.onMapLoaded();
        } else {
            loadedCallbacks.add(callback);
        }
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (OnMapLoadedCallback callback : loadedCallbacks) {
            callback.onMapLoaded();
        }
        loadedCallbacks.clear();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
