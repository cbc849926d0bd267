// Stand-in for the AMap search servers: answers from the places and live weather in amap_places.json.
package com.amap.api.services.core

import android.os.Handler
import android.os.Looper
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.geocoder.GeocodeAddress
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.poisearch.PoiSearch
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.DriveStep
import com.amap.api.services.weather.LocalWeatherLive
import org.json.JSONObject

object PlaceData {
    /** Assumed driving speed for route durations, in metres per second (36 km/h). */
    private const val DRIVING_SPEED = 10f

    class City(val name: String, val province: String, val cityCode: String, val weather: String)

    class Place(val id: String, val name: String, val address: String, val city: City, val district: String,
                val point: LatLonPoint, val type: String)

    private val cities: List<City>
    private val places: List<Place>

    init {
        val json = JSONObject(PlaceData::class.java.classLoader!!.getResourceAsStream("amap_places.json").reader().readText())
        val cityArray = json.getJSONArray("cities")
        cities = (0 until cityArray.length()).map { i ->
            cityArray.getJSONObject(i).run { City(getString("city"), getString("province"), getString("citycode"), getString("weather")) }
        }
        val placeArray = json.getJSONArray("places")
        places = (0 until placeArray.length()).map { i ->
            placeArray.getJSONObject(i).run {
                Place(getString("adcode") + "%03d".format(i), getString("name"), getString("address"), city(getString("city"))!!,
                    getString("district"), LatLonPoint(getDouble("lat"), getDouble("lng")), getString("type"))
            }
        }
    }

    /** A city by name ("杭州" or "杭州市") or city code. */
    private fun city(name: String?) = cities.firstOrNull { !name.isNullOrEmpty() && (it.name.startsWith(name) || it.cityCode == name) }

    private fun distance(a: LatLonPoint, b: LatLonPoint) =
        AMapUtils.calculateLineDistance(LatLng(a.latitude, a.longitude), LatLng(b.latitude, b.longitude))

    private fun poi(place: Place) = PoiItem(place.id, place.point, place.name, place.address, place.city.cityCode)

    private fun formatAddress(place: Place) = place.city.run { (if (province == name) "" else province) + name } + place.district + place.address

    /** Province, city and district of the nearest place; pois within [radius] metres, nearest first. */
    @JvmStatic
    fun regeocode(point: LatLonPoint, radius: Float): RegeocodeAddress {
        val sorted = places.sortedBy { distance(it.point, point) }
        // A point far from every listed place still gets the nearest place's province, city and
        // district, while AMap reports the area the point itself lies in.
        val nearest = sorted.first()
        return RegeocodeAddress(nearest.city.province, nearest.city.name, nearest.district, formatAddress(nearest),
            sorted.filter { distance(it.point, point) <= radius }.map(::poi))
    }

    /** Places whose name contains [name], in [city] when one is given. */
    @JvmStatic
    fun geocode(name: String, city: String?) = places
        .filter { it.name.contains(name) && (city.isNullOrEmpty() || it.city == city(city)) }
        .map { GeocodeAddress(formatAddress(it), it.point) }

    /** Keyword in name or address, any of the "|"-separated categories, the city, the bound; one page. */
    @JvmStatic
    fun search(query: PoiSearch.Query, bound: PoiSearch.SearchBound?): ArrayList<PoiItem> {
        val keyword = query.queryString.orEmpty()
        val categories = query.category.orEmpty().split('|').filter { it.isNotBlank() }
        val found = places.filter { place ->
            (place.name.contains(keyword) || place.address.contains(keyword)) &&
                    (categories.isEmpty() || categories.any { place.type.contains(it) }) &&
                    (query.city.isNullOrEmpty() || place.city == city(query.city)) &&
                    (bound == null || distance(place.point, bound.center) <= bound.range)
        }.let { list -> if (bound == null) list else list.sortedBy { distance(it.point, bound.center) } }
        // Pages count from 1: pageNum 2 with pageSize 20 skips 20 matches and returns up to the
        // next 20, and a pageNum below 1 reads as 1.
        return ArrayList(found.drop((query.pageNum.coerceAtLeast(1) - 1) * query.pageSize).take(query.pageSize).map(::poi))
    }

    @JvmStatic
    fun weather(city: String?) = city(city)?.let { LocalWeatherLive(it.weather) }

    /** A straight line between the two points, with its great-circle length. */
    @JvmStatic
    fun drive(from: LatLonPoint, to: LatLonPoint): DriveRouteResult {
        val length = distance(from, to)
        // Instead of AMap's road routing, this is one straight step whose duration is its length
        // at DRIVING_SPEED. For example, 5000 m gives 500 s, and toLong truncates, so 15 m gives 1
        // s.
        return DriveRouteResult(listOf(DrivePath(length, (length / DRIVING_SPEED).toLong(), listOf(DriveStep(listOf(from, to))))))
    }

    /** The device's fix: system property amap.location ("lat,lng"), default Hangzhou, with its address. */
    @JvmStatic
    fun fix(): AMapLocation {
        val (lat, lng) = System.getProperty("amap.location", "30.274084,120.15507").split(",").map { it.trim().toDouble() }
        val address = regeocode(LatLonPoint(lat, lng), 0f)
        return AMapLocation("lbs").apply {
            latitude = lat
            longitude = lng
            accuracy = 20f
            time = System.currentTimeMillis()
            province = address.province
            city = address.city
            district = address.district
            this.address = address.formatAddress
        }
    }

    @JvmStatic
    fun post(task: Runnable) {
        Handler(Looper.getMainLooper()).post(task)
    }
}
