/*
 * Sends a reverse geocoding query for a point and hands the formatted address to the listener when
 * AMap answers.
 */
package cn.lanmeto.god.map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Turns a map point into its address through AMap's reverse geocoding.
 */
public class PoiSearchHelper implements GeocodeSearch.OnGeocodeSearchListener {

    public interface PoiSearchListener {
        void onAddressResolved(String address);
    }

    private GeocodeSearch geocodeSearch;
    private PoiSearchListener listener;

    public PoiSearchHelper(Context context) {
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    public void setPoiSearchListener(PoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchAddress(LatLonPoint point) {
        // The query covers 200 metres around the point, with the point given in AMap coordinates.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        // Only a 1000 result code with an address reaches the listener; any other answer produces
        // no callback, and the listener must be set before an answer arrives.
        if (code == 1000 && result != null && result.getRegeocodeAddress() != null) {
            listener.onAddressResolved(result.getRegeocodeAddress().getFormatAddress());
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
    }
}
