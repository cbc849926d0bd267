// Stand-in for AMap driving routes: a straight line between the two points (see PlaceData), on the main looper.
package com.amap.api.services.route;

import android.content.Context;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import java.util.List;

public class RouteSearch {
    public static final int DRIVING_SINGLE_DEFAULT = 0;

    public interface OnRouteSearchListener {
        void onDriveRouteSearched(DriveRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            // Mode, waypoints, avoid areas and avoid road are dropped here, while AMap routes
            // through and around them.
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo fromAndTo = query.getFromAndTo();
        // rCode is always 1000, AMap's success code.
        PlaceData.post(() -> listener.onDriveRouteSearched(PlaceData.drive(fromAndTo.getFrom(), fromAndTo.getTo()), 1000));
    }
}
