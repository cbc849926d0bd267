/*
 * Runs AMap POI searches for an address picker and delivers the results through two LiveData
 * holders: one for keyword searches within a city and one for searches around a point. Each public
 * getter creates its holder on first use, starts a new asynchronous search and returns that same
 * holder, so observers also receive every later result. The search callbacks write into these
 * holders, which is why a holder must exist before its search starts.
 */
package com.renranex.passenger.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

class SelectAddViewModel(application: Application) : BaseViewModel(application) {

    private var cityPoiData: MutableLiveData<PoiResult>? = null
    private var nearPoiData: MutableLiveData<PoiResult>? = null

    fun getPoiByCategory(city: String, keyword: String, category: String): LiveData<PoiResult> {
        if (cityPoiData == null) {
            cityPoiData = MutableLiveData()
        }
        queryPoiByCity(city, keyword, category)
        return cityPoiData!!

    }

    private fun queryPoiByCity(city: String, keyword: String, category: String?) {
        val query = PoiSearch.Query(keyword, category, city)
        // City searches return up to 15 items per page.
        query.pageSize = 15
        val search = PoiSearch(getApplication(), query)
        search.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, code: Int) {
                cityPoiData!!.value = result
            }

            override fun onPoiItemSearched(item: PoiItem?, code: Int) {

            }
        })
        search.searchPOIAsyn()
    }

    fun getPoiByPoint(point: LatLonPoint, category: String): LiveData<PoiResult> {
        if (nearPoiData == null) {
            nearPoiData = MutableLiveData<PoiResult>()
        }
        queryPoiByPoint(point, category)
        return nearPoiData!!
    }

    private fun queryPoiByPoint(point: LatLonPoint, category: String?) {
        // The keyword is empty and no city is given, so matches depend only on the category and on
        // the circular bound set below.
        val query = PoiSearch.Query("", category, null)
        query.pageSize = 10
        val search = PoiSearch(getApplication(), query)
        search.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, code: Int) {
                nearPoiData!!.value = result
            }

            override fun onPoiItemSearched(item: PoiItem?, code: Int) {

            }
        })
        // The circle has a radius of 1000 around the point, measured in metres as AMap's
        // SearchBound expects.
        search.setBound(PoiSearch.SearchBound(point, 1000))
        search.searchPOIAsyn()
    }

}
