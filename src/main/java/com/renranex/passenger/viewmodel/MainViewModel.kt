/*
 * Holds the passenger main screen's state as LiveData fields and fills them from AMap geocoding
 * and POI searches and from backend requests. Most query methods start an asynchronous request and
 * return at once; the callback later writes the result into a LiveData field that the screen
 * observes, and some methods also return that field. Plain setters let the UI store its own
 * selections, such as start and end points, out-of-city trip data, the chosen date and the chosen
 * price. The geocoder is created once and shared by both geocoding methods. Several calls build
 * their own Retrofit client with one base URL, while others go through getNetRepository.
 */
package com.renranex.passenger.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.renranex.passenger.livedata.UnfinishedOrderData
import com.renranex.passenger.livedata.UserData
import com.renranex.passenger.model.AdModel
import com.renranex.passenger.model.AddressModel
import com.renranex.passenger.model.AroundTaxiModel
import com.renranex.passenger.model.MenuModel
import com.renranex.passenger.model.PoiInfo
import com.renranex.passenger.model.PriceModel
import com.renranex.passenger.model.RoutesModel
import com.renranex.passenger.model.UserModel
import com.renranex.passenger.network.HttpFactory
import com.renranex.passenger.network.WebService
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.util.getNetRepository
import com.renranex.passenger.util.toJson
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.onComplete
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.Date

class MainViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created by whichever geocoding method runs first. Its single listener sends reverse results
     * to reGeocodeResult and forward results to geocodeResult, so both methods share these
     * outputs.
     */
    private var geocodeSearch: GeocodeSearch? = null

    //用户位置信息
    val reGeocodeResult: MutableLiveData<RegeocodeResult> by lazy {
        MutableLiveData<RegeocodeResult>()
    }
    /**
     * Written only by onGeocodeSearched, so only address-to-position lookups through
     * loadPositionByAddress fill it.
     */
    val geocodeResult: MutableLiveData<GeocodeResult> by lazy {
        MutableLiveData<GeocodeResult>()
    }

    //预估价格
    val priceData: MutableLiveData<List<PriceModel>?> by lazy {
        // On an empty success estimatePrice leaves this unchanged, but on failure it sets null, so
        // null tells observers the request failed.
        MutableLiveData<List<PriceModel>?>()
    }

    //个人信息
    private var userData: LiveData<UserModel?>? = null

    /**
     * Written only by getTime's background task and handed to callers as read-only LiveData.
     */
    private val timeData: MutableLiveData<Calendar> by lazy {
        MutableLiveData<Calendar>()
    }

    //周围的车辆信息
    val aroundTaxiData: MutableLiveData<List<AroundTaxiModel>?> by lazy {
        MutableLiveData<List<AroundTaxiModel>?>()
    }

    val startPoi: MutableLiveData<PoiInfo> by lazy {
        MutableLiveData<PoiInfo>()
    }

    val endPoi: MutableLiveData<PoiInfo> by lazy {
        MutableLiveData<PoiInfo>()
    }

    /**
     * A snapshot of outCityStartPoi at read time, not an observable value; it is null until a
     * start point has been set.
     */
    val outCityStart: AddressModel?
        get() = outCityStartPoi.value

    val outCityEnd: AddressModel?
        get() = outCityEndPoi.value

    /**
     * Read-only view of uiMode. The field has no initial value, so observers get nothing until
     * setUIMode runs.
     */
    fun getUIMode(): LiveData<Int> {
        return uiMode
    }

    /**
     * Starts at 0, so observers of useCarTimeType get a value as soon as they subscribe. Only
     * setUseCarTimeType changes it.
     */
    private val useCarTimeTypeData: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>().also {
            it.value = 0
        }
    }

    /**
     * Created by getPoiByCategory on its first call and reused after that, so results of
     * successive city searches replace one another in one stream.
     */
    private var cityPoiData: MutableLiveData<PoiResult>? = null

    val useCarTimeType: LiveData<Int>
        get() = useCarTimeTypeData

    private val uiMode: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    val selectedDate: MutableLiveData<Date> by lazy {
        MutableLiveData<Date>()
    }

    val selectedPerson: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    val selectedDemand: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    val selectedMode: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    //当前价格
    val price: MutableLiveData<PriceModel> by lazy {
        MutableLiveData<PriceModel>()
    }

    //活动信息
    val adData: MutableLiveData<AdModel?> by lazy {
        MutableLiveData<AdModel?>()
    }

    //乘车人
    val passenger: MutableLiveData<Array<String>> by lazy {
        MutableLiveData<Array<String>>()
    }

    //未完成订单
    val unfinishedOrderData: UnfinishedOrderData by lazy {
        // One instance is created on first access and kept for the life of the view model.
        UnfinishedOrderData()
    }

    //菜单
    val menuList: MutableLiveData<List<MenuModel>> by lazy {
        MutableLiveData<List<MenuModel>>()
    }

    //跨城起点
    val outCityStartPoi: MutableLiveData<AddressModel> by lazy {
        MutableLiveData<AddressModel>()
    }
    //跨城终点
    val outCityEndPoi: MutableLiveData<AddressModel> by lazy {
        MutableLiveData<AddressModel>()
    }
    //跨城出发时间
    val outCityDateData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * A snapshot of outCityDateData; it is null until selectOutCityDate stores a date.
     */
    val outCityDate: String?
        get() = outCityDateData.value

    //跨城路线方案
    val outCityRoutes: MutableLiveData<List<RoutesModel>?> by lazy {
        MutableLiveData<List<RoutesModel>?>()
    }

    //服务电话
    val servicePhoneData: MutableLiveData<String?> by lazy {
        MutableLiveData<String?>()
    }

    //优惠券状态
    val couponStateData: MutableLiveData<Int?> by lazy {
        // Set to 0 after a non-empty list of available coupons and to 1 after a failure. An empty
        // success leaves the previous state unchanged.
        MutableLiveData<Int?>()
    }

    //领取结果
    val getCouponResult: MutableLiveData<String?> by lazy {
        MutableLiveData<String?>()
    }

    //周边的位置
    val nearPoiData: MutableLiveData<List<PoiItem>?> by lazy {
        // Holds only the pois of the single page that queryPoiByNear requests, so at most 5 items.
        MutableLiveData<List<PoiItem>?>()
    }

    /**
     * Reverse-geocodes a point into an address, and the result arrives later in reGeocodeResult.
     * The listener ignores the int code and stores whatever result object it receives, which may
     * be null.
     */
    fun loadMyLocationInfo(point: LatLonPoint) {
        if (geocodeSearch == null) {
            geocodeSearch = GeocodeSearch(getApplication())
            geocodeSearch!!.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(result: RegeocodeResult?, p1: Int) {
                    reGeocodeResult.value = result
                }

                override fun onGeocodeSearched(result: GeocodeResult?, p1: Int) {
                    geocodeResult.value = result
                }

            })
        }
        // Searches within a radius of 100 meters around the point, with the coordinates given in
        // the AMap system.
        val query = RegeocodeQuery(point, 100f, GeocodeSearch.AMAP)
        geocodeSearch?.getFromLocationAsyn(query)
    }

    /**
     * Starts the search before returning, so the caller gets the shared LiveData at once and the
     * PoiResult arrives later. Each call returns the same instance.
     */
    fun getPoiByCategory(city: String, keyword: String, category: String): LiveData<PoiResult> {
        if (cityPoiData == null) {
            cityPoiData = MutableLiveData<PoiResult>()
        }
        // cityPoiData has to exist before this runs, because the search callback writes to it with
        // !!. The check above makes sure it does.
        queryPoiByCity(city, keyword, category)
        return cityPoiData!!
    }

    private fun queryPoiByCity(city: String, keyword: String, category: String) {
        val query = PoiSearch.Query(keyword, category, city)
        // Asks for at most 15 items on one page.
        query.pageSize = 15
        val poiSearch = PoiSearch(getApplication(), query)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

            }

            override fun onPoiSearched(result: PoiResult?, p1: Int) {
                cityPoiData!!.value = result
            }
        })
        poiSearch.searchPOIAsyn()
    }

    /**
     * Searches nearby places inside a circle. The keyword and city are empty, and the category is
     * empty by default, so the 500 meter bound is the only location filter passed.
     */
    fun queryPoiByNear(latitude: Double, longitude: Double, category: String = "") {
        val query = PoiSearch.Query("", category, "")
        query.pageSize = 5
        query.pageNum = 1
        val poiSearch = PoiSearch(getApplication(), query)
        // LatLonPoint takes latitude first. By contrast, queryAroundTaxi passes longitude first to
        // getAroundTaxi.
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(latitude, longitude), 500)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

            }

            override fun onPoiSearched(result: PoiResult?, p1: Int) {
                nearPoiData.value = result?.pois
            }
        })
        poiSearch.searchPOIAsyn()
    }

    /**
     * Forward-geocodes an address within a city into geocodeResult. It uses the same lazy setup as
     * loadMyLocationInfo, so whichever method runs first creates the shared GeocodeSearch and its
     * listener.
     */
    private fun loadPositionByAddress(address: String, city: String) {
        if (geocodeSearch == null) {
            geocodeSearch = GeocodeSearch(getApplication())
            geocodeSearch!!.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(result: RegeocodeResult?, p1: Int) {
                    reGeocodeResult.value = result
                }

                override fun onGeocodeSearched(result: GeocodeResult?, p1: Int) {
                    geocodeResult.value = result
                }

            })
        }
        val query = GeocodeQuery(address, city)
        geocodeSearch?.getFromLocationNameAsyn(query)
    }

    fun changeStartPoi(item: PoiInfo) {
        startPoi.value = item
    }

    /**
     * The end point and out-of-city setters accept null to clear a selection, while changeStartPoi
     * takes only a non-null item.
     */
    fun changeEndPoi(item: PoiInfo?) {
        endPoi.value = item
    }

    fun changeOutCityStart(item: AddressModel?) {
        outCityStartPoi.value = item
    }

    fun changeOutCityEnd(item: AddressModel?) {
        outCityEndPoi.value = item
    }

    fun setUIMode(mode: Int) {
        uiMode.value = mode
    }

    /**
     * Requests price estimates for a route with a new Retrofit client on each call. A non-empty
     * list goes to priceData. An empty or null success leaves the old value, and a failure sets
     * null.
     */
    fun estimatePrice(from: String, to: String, city: String, district: String, type: Int) {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.ride-app.example/server/mobile/")
            .client(HttpFactory.getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit.create(WebService::class.java)
            .queryPrice(from, to, city, district, type)
            .enqueue(object : CommonCallback<List<PriceModel>> {
                override fun onSuccess(model: List<PriceModel>?) {
                    if (!model.isNullOrEmpty()) {
                        priceData.value = model
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    priceData.value = null
                }
            })
    }

    /**
     * Creates the UserData instance once and returns the same one on every later call.
     */
    fun getUserInfo(): LiveData<UserModel?> {
        if (userData == null) {
            userData = UserData()
        }
        return userData!!
    }

    /**
     * Opens a connection on a background thread with doAsync, reads its date, and hands the value
     * back through onComplete so that timeData.value is set on the UI thread. URLConnection.date
     * is 0 when the header is missing, which gives a Calendar at the 1970 epoch. The method
     * returns timeData before it is filled, and each call starts a new request.
     */
    fun getTime(): LiveData<Calendar> {
        // current time taken from the Date header of an HTTP response
        doAsync {
            var ld: Long
            val uc = URL(HttpFactory.url("https://www.baidu.com/")).openConnection()
            uc.connect()
            ld = uc.date
            (uc as HttpURLConnection).disconnect()
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = ld
            onComplete {
                timeData.value = calendar
            }
        }
        return timeData
    }

    fun setUseCarTimeType(type: Int) {
        useCarTimeTypeData.value = type
    }

    fun selectDate(date: Date?) {
        selectedDate.value = date
    }

    fun selectOutCityDate(date: String?) {
        outCityDateData.value = date
    }

    /**
     * Loads taxis around a point into aroundTaxiData. The arguments go to getAroundTaxi as
     * longitude, latitude, city, and a failure keeps the previous list.
     */
    fun queryAroundTaxi(latitude: Double, longitude: Double, city: String) {
        val callback = object : CommonCallback<List<AroundTaxiModel>> {
            override fun onSuccess(model: List<AroundTaxiModel>?) {
                aroundTaxiData.value = model
            }

            override fun onFailure(code: String?, message: String?) {

            }
        }
        getNetRepository(this).getAroundTaxi(longitude, latitude, city).enqueue(callback)
    }

    fun selectPersonNum(num: Int) {
        selectedPerson.value = num
    }

    fun selectDemand(text: String) {
        selectedDemand.value = text
    }

    fun selectMode(mode: String) {
        selectedMode.value = mode
    }

    /**
     * Like estimatePrice, but it also sends mode and num and keeps only the first returned
     * PriceModel. changePrice writes the same field, so whichever write comes last wins.
     */
    fun queryPrice(
        from: String,
        to: String,
        city: String,
        district: String,
        type: Int,
        mode: Int,
        num: Int
    ) {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.ride-app.example/server/mobile/")
            .client(HttpFactory.getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit.create(WebService::class.java)
            .queryPrice(from, to, city, district, type, mode, num)
            .enqueue(object : CommonCallback<List<PriceModel>> {
                override fun onSuccess(model: List<PriceModel>?) {
                    println("MainViewModel.onSuccess$model")
                    if (!model.isNullOrEmpty()) {
                        price.value = model[0]
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                }
            })
    }

    /**
     * Starts the ad request and returns adData at once. The same object comes back on every call,
     * and a failure keeps the previous ad.
     */
    fun getAds(city: String, district: String): LiveData<AdModel?> {
        val callback = object : CommonCallback<AdModel> {
            override fun onSuccess(model: AdModel?) {
                adData.value = model
            }

            override fun onFailure(code: String?, message: String?) {

            }
        }
        getNetRepository(this).queryAds(city, district).enqueue(callback)
        return adData
    }

    fun changePassenger(contact: Array<String>?) {
        passenger.value = contact
    }

    fun changePrice(model: PriceModel?) {
        price.value = model
    }

    fun getMenu(city: String) {
        val callback = object : CommonCallback<List<MenuModel>> {
            override fun onSuccess(model: List<MenuModel>?) {
                // Compares JSON forms so that an identical response does not notify observers
                // again. For example, two fetches of the same menu cause one update, and a null
                // response while the list is still null changes nothing.
                if (menuList.value?.toJson() != model?.toJson()) {
                    menuList.value = model
                }
            }

            override fun onFailure(code: String?, message: String?) {

            }
        }
        getNetRepository(this).queryMenuList(city).enqueue(callback)
    }

    /**
     * Every parameter is optional and passed as is, so null values reach queryRoutes unchanged. A
     * success stores the list, which may be null, and a failure clears it to null.
     */
    fun queryRoutes(
        startCity: String? = null,
        endCity: String? = null,
        startName: String? = null,
        endName: String? = null,
        goTime: String? = null
    ) {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.ride-app.example/server/mobile/")
            .client(HttpFactory.getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit.create(WebService::class.java)
            .queryRoutes(startCity, endCity, startName, endName, goTime)
            .enqueue(object : CommonCallback<List<RoutesModel>> {
                override fun onSuccess(model: List<RoutesModel>?) {
                    outCityRoutes.value = model
                }

                override fun onFailure(code: String?, message: String?) {
                    outCityRoutes.value = null
                }
            })
    }

    /**
     * A non-null phone number replaces the stored one, a null success keeps it, and a failure
     * clears it to null.
     */
    fun queryServiceTel(city: String) {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.ride-app.example/server/mobile/")
            .client(HttpFactory.getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit.create(WebService::class.java)
            .queryServicePhone(city)
            .enqueue(object : CommonCallback<String> {
                override fun onSuccess(model: String?) {
                    if (model != null) {
                        servicePhoneData.value = model
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    servicePhoneData.value = null
                }
            })
    }

    /**
     * Returns a new LiveData on each call, holding 0 on success and 1 on failure. Callers must
     * observe the instance they receive, because nothing else holds it.
     */
    fun updateMyArea(province: String?, city: String?, district: String?): LiveData<Int?> {
        val data = MutableLiveData<Int?>()
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.ride-app.example/server/mobile/")
            .client(HttpFactory.getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit.create(WebService::class.java)
            .updateMyArea(province, city, district)
            .enqueue(object : CommonCallback<Any> {
                override fun onSuccess(model: Any?) {
                    data.value = 0
                }

                override fun onFailure(code: String?, message: String?) {
                    data.value = 1
                }
            })
        return data
    }

    /**
     * Checks whether any coupon applies to the given area and reports through couponStateData.
     */
    fun queryAvailableCoupon(province: String?, city: String?, area: String?) {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.ride-app.example/server/mobile/")
            .client(HttpFactory.getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit.create(WebService::class.java)
            .queryAvailableCoupon(province, city, area)
            .enqueue(object : CommonCallback<List<Any>> {
                override fun onSuccess(model: List<Any>?) {
                    if (!model.isNullOrEmpty()) {
                        couponStateData.value = 0
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    couponStateData.value = 1
                }
            })
    }

    /**
     * Claims a coupon and reports through getCouponResult. Success stores "00", and failure stores
     * the server's code, which may be null.
     */
    fun getCoupon() {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.ride-app.example/server/mobile/")
            .client(HttpFactory.getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit.create(WebService::class.java)
            .getCoupon()
            .enqueue(object : CommonCallback<Any> {
                override fun onSuccess(model: Any?) {
                    getCouponResult.value = "00"
                }

                override fun onFailure(code: String?, message: String?) {
                    getCouponResult.value = code
                }
            })
    }
}
