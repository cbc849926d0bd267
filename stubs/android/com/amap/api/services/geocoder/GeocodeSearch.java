// Stand-in for AMap geocoding: answers from the place data (see PlaceData) on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import com.amap.api.services.core.PlaceData;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // rCode is always 1000, AMap's success code, because no request leaves the device.
        PlaceData.post(() -> listener.onRegeocodeSearched(
                new RegeocodeResult(PlaceData.regeocode(query.getPoint(), query.getRadius())), 1000));
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        PlaceData.post(() -> listener.onGeocodeSearched(
                new GeocodeResult(PlaceData.geocode(query.getLocationName(), query.getCity())), 1000));
    }
}
