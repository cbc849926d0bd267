// Stand-in for AMap weather search's query and results.
package com.amap.api.services.weather

class WeatherSearchQuery(val city: String?, type: Int) {
    companion object {
        const val WEATHER_TYPE_LIVE = 1
    }
}

class LocalWeatherLive(val weather: String)

class LocalWeatherLiveResult(val liveResult: LocalWeatherLive?)

class LocalWeatherForecastResult
