// Stand-in for the Tencent map SDK's MarkerOptions, which cannot be had.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {

    private final LatLng position;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
