// Stand-in for AMap weather search: a city's live weather from the place data, on the main looper.
package com.amap.api.services.weather;

import android.content.Context;
import com.amap.api.services.core.PlaceData;

public class WeatherSearch {
    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) {
    }

    public WeatherSearchQuery getQuery() {
        return query;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    /** Live weather only; liveResult is null for a city not in the data. */
    public void searchWeatherAsyn() {
        WeatherSearchQuery q = query;
        PlaceData.post(() -> listener.onWeatherLiveSearched(
                new LocalWeatherLiveResult(PlaceData.weather(q.getCity())), 1000));
    }
}
