/*
 * Runs the passenger home screen: a map whose resting centre becomes the pickup point, a tab row
 * of fragments built from the view model's menu list, and a side drawer of account links.
 * Camera-finish events and picker results both go through getAddressByPosition. It stores one
 * pending callback, which the reGeocodeResult observer later feeds with a PoiInfo; that callback
 * usually pushes the place back into the view model as the start or end POI. The startPoi and
 * endPoi observers then refresh the weather particles, the start and end markers and the header
 * buttons. Once startGetAroundCar runs, a timer polls nearby cars every ten seconds and each reply
 * animates one marker per owner id; onDestroy tears the polling and the overlays down.
 */
package com.renranex.passenger.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.LruCache
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.particle.ParticleOverlay
import com.amap.api.maps.model.particle.ParticleOverlayOptionsFactory
import com.amap.api.maps.utils.overlay.MovingPointOverlay
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.baidu.trace.model.LatLng
import com.renranex.passenger.R
import com.renranex.passenger.model.AroundTaxiParams
import com.renranex.passenger.model.MenuModel
import com.renranex.passenger.model.PoiInfo
import com.renranex.passenger.overlay.RankerOverlay
import com.renranex.passenger.util.convert2Gcj02LatLng
import com.renranex.passenger.util.convert2LatLng
import com.renranex.passenger.util.convert2LatLonPoint
import com.renranex.passenger.util.convert2String
import com.renranex.passenger.util.equal
import com.renranex.passenger.util.getSharedPreferences
import com.renranex.passenger.util.getUserId
import com.renranex.passenger.util.newThread
import com.renranex.passenger.util.setImageUrl
import com.renranex.passenger.util.setOnClickListenerWithAuth
import com.renranex.passenger.util.setOnClickListenerWithDelay
import com.renranex.passenger.viewmodel.MainViewModel
import com.google.android.material.tabs.TabLayout
import com.uuch.adlibrary.AdManager
import com.uuch.adlibrary.bean.AdInfo
import com.uuch.adlibrary.transformer.ZoomOutPageTransformer
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Registers itself as the drawer's listener so the lock mode can follow the drawer's open and
 * closed state.
 */
class MainActivity : BaseActivity<MainViewModel>(), DrawerLayout.DrawerListener {

    private var currentPagePosition = 0

    /**
     * Request codes matched in onActivityResult; REQUEST_CODE_CITY is the one launched from this
     * class, and results for all five are handled there.
     */
    companion object {
        const val REQUEST_CODE_CITY = 0
        const val REQUEST_CODE_START = 1
        const val REQUEST_CODE_END = 2
        const val REQUEST_CODE_PASSENGER = 3
        const val REQUEST_CODE_LOGIN = 4
    }

    private var lastBackPressedTime = 0L

    /**
     * Compared with each new start POI's city in the startPoi observer; a mismatch triggers
     * updateWeather before the observer chain runs.
     */
    var currentCity: String? = null
    /**
     * These three area fields are forwarded as they are, nulls included, to the coupon query and
     * to the area update after login.
     */
    var myProvince: String? = null
    var myCity: String? = null
    var myDistrict: String? = null
    var endPoiInfo: PoiInfo? = null

    private val fragments by lazy {
        mutableListOf<Fragment>()
    }

    /**
     * Mirrors the view model's startPoi, including null, and is read by enterUserCarOptions to
     * place the start marker.
     */
    var startPoiInfo: PoiInfo? = null
    private var isFirstLoc = true
    /**
     * One-shot guard: when false, the next camera-finish skips the ranker update and reverse
     * geocoding, then resets itself to true. onActivityResult clears it before a programmatic
     * camera move, so the chosen place is not replaced by a geocode of the camera target.
     */
    var allowChangeStart = true

    /**
     * Replaceable hooks with no-op defaults; the private camera handlers below invoke them after
     * their own work on every camera event.
     */
    var onCameraChangeStart: () -> Unit = {
    }
    var onCameraChangeFinish: () -> Unit = {
    }

    private val startBitmap by lazy {
        BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)
    }

    private val endBitmap by lazy {
        BitmapDescriptorFactory.fromResource(R.drawable.end_pin)
    }

    private var startMarker: Marker? = null
    private var endMarker: Marker? = null
    /**
     * Holds one MovingPointOverlay per car owner id. It is filled on a car's first sighting and
     * reused for every later position update, and it is emptied only through destroy calls in
     * onDestroy.
     */
    private val carMap: MutableMap<String, MovingPointOverlay> = mutableMapOf()
    var startLocation: LatLng? = null

    private var mRankerOverlay: RankerOverlay? = null
    private var aroundCarTimer: Timer? = null
    private var currentMenus = mutableListOf<MenuModel>()

    override fun getLayoutResID() = R.layout.activity_main

    var hasShowAd = false//是否显示了广告

    /**
     * Read by the polling task on every tick with !!, so it must be set before startGetAroundCar,
     * whose first tick runs immediately.
     */
    var aroundTaxiParams: AroundTaxiParams? = null

    /**
     * The single pending reverse-geocode consumer. Each getAddressByPosition call replaces it, so
     * a geocode reply is always handed to the callback of the most recent caller.
     */
    private var onReGeoResult: (PoiInfo) -> Unit = {}

    /**
     * Created on the first updateWeather call and then reused, so its listener is attached only
     * once.
     */
    private var weatherSearch: WeatherSearch? = null

    //当前显示的天气粒子覆盖物集合
    private val curParticleOverlayList = ArrayList<ParticleOverlay>()
    //天气粒子覆盖物Map
    private val particleMaps = HashMap<String, ArrayList<ParticleOverlay>>()

    override fun initUI() {
        val drawer = drawer_layout
        // The drawer starts locked closed, so it cannot be swiped open; btn_menu opens it in code,
        // and the drawer callbacks unlock it while open and relock it when closed.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawer.addDrawerListener(this)
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab position indexes fragments directly; both lists are filled in the same
                // loop below, so the indices stay aligned.
                showFragment(tab.position)
            }

        })

        viewModel.servicePhoneData.observe(this, ServicePhoneObserver)

        viewModel.menuList.observe(this, Observer {
            it?.apply {
                // An empty list makes all() true and any() false, so tv_un_open is shown and the
                // tab row is hidden.
                val isNoShow = this.all { model -> model.isDisplay == 1 }
                tv_un_open.visibility = if (isNoShow) View.VISIBLE else View.GONE

                val isShow = this.any { model -> model.isDisplay == 0 }
                tab_layout.visibility = if (isShow) View.VISIBLE else View.GONE

                // Tabs and fragments are rebuilt only when equal reports a difference, so a
                // repeated emission of the same menus keeps the current tab and fragment.
                val isEqual = equal(currentMenus, this)
                if (!isEqual) {
                    fragments.clear()
                    tab_layout.removeAllTabs()

                    currentMenus.clear()
                    currentMenus.addAll(this)

                    // Example: menus (1, isDisplay 0), (2, isDisplay 1) and (7, isDisplay 0) yield
                    // a single tab. Menu 2 is hidden and 7 has no fragment class. The fragment is
                    // added before its tab, because TabLayout selects the first tab it is given,
                    // and that fires onTabSelected, which reads fragments[0].
                    forEach { model ->
                        val fragment = when (model.menuNum) {
                            1 -> ZTaxiFragment()
                            2 -> KTaxiFragment()
                            3 -> CTaxiFragment()
                            4 -> JTaxiFragment1()
                            else -> null
                        }
                        if (fragment != null && model.isDisplay == 0) {
                            fragments.add(fragment)
                            tab_layout.addTab(tab_layout.newTab().setText(model.menuName))
                        }
                    }
                }
            }
        })

        bindMap(R.id.map_view)

        // Returning true consumes every marker click, so the map's default marker-click handling
        // does not run.
        map?.setOnMarkerClickListener { true }

        enableMyLocation {
            // Only the first location fix moves the camera and creates the ranker overlay; later
            // fixes leave the camera where the user put it.
            if (isFirstLoc) {
                isFirstLoc = false
                moveToMyLocation(false)

                //加载司机VIP标记
                mRankerOverlay = RankerOverlay(this, map)
                mRankerOverlay?.addToMap()
            }
        }

        // Passes the private CameraPosition handlers below, which in turn call the public hook
        // properties.
        enableCameraChangeListener(this::onCameraChangeStart, this::onCameraChangeFinish)

        // startPoiInfo follows the value even when it is null. Weather refreshes only when the city
        // actually changes; PoiInfoObserver then sets currentCity and the city text after this check.
        val poiInfoObserver = PoiInfoObserver(this)
        viewModel.startPoi.observe(this, Observer {
            startPoiInfo = it
            it ?: return@Observer
            if (currentCity != it.city) {
                updateWeather(it.city)
            }
            poiInfoObserver.onChanged(it)
        })

        viewModel.endPoi.observe(this, Observer {
            endPoiInfo = it
            // A null end POI returns the header to selection mode and removes both markers; a set
            // end POI hides the ranker marks and draws start and end pins.
            if (endPoiInfo == null) {
                selectUseCarOptions()
            } else {
                mRankerOverlay?.hiddenAll()
                enterUserCarOptions()
            }
        })

        viewModel.getUserInfo().observe(this, Observer {
            tv_name.text = it?.name
            // When the user has no head image URL, a fixed default avatar is loaded instead.
            iv_avatar.setImageUrl(it?.headImgUrl ?: "http://oss.ridehail.example/mrtx.png", isCircle = true)
        })

        viewModel.reGeocodeResult.observe(this, Observer {
            // The point written into the PoiInfo is selectedPoint, the point last passed to
            // getAddressByPosition, not a point taken from the result. Title and snippet come from
            // the first nearby POI, or the formatted address is used with no snippet. When pois is
            // null, nothing is delivered.
            val regeocodeAddress = it?.regeocodeAddress
            regeocodeAddress?.pois?.apply {
                val poiInfo =
                    if (isNotEmpty()) {
                        val firstPoi = this[0]
                        PoiInfo(
                            regeocodeAddress.province,
                            regeocodeAddress.city,
                            regeocodeAddress.district,
                            firstPoi.title,
                            firstPoi.snippet,
                            selectedPoint!!.convert2String()
                        )
                    } else
                        PoiInfo(
                            regeocodeAddress.province,
                            regeocodeAddress.city,
                            regeocodeAddress.district,
                            regeocodeAddress.formatAddress,
                            null,
                            selectedPoint!!.convert2String()
                        )
                onReGeoResult(poiInfo)
            }
        })

        iv_avatar.setOnClickListenerWithDelay {
            startActivity<UserEditorActivity>()
            drawer_layout.closeDrawer(GravityCompat.START)
        }
        tv_name.setOnClickListenerWithDelay {
            startActivity<UserEditorActivity>()
            drawer_layout.closeDrawer(GravityCompat.START)
        }
        btn_up.setOnClickListenerWithDelay {
            viewModel.changeEndPoi(null)
            viewModel.changePassenger(null)
        }
        btn_menu.setOnClickListenerWithAuth {
            if (!drawer_layout.isDrawerOpen(GravityCompat.START)) {
                drawer_layout.openDrawer(GravityCompat.START)
            }
        }
        tv_city.setOnClickListenerWithDelay {
            startActivityForResult<CityListActivity>(REQUEST_CODE_CITY)
            overridePendingTransition(R.anim.push_bottom_in, R.anim.no_anim)
        }
        btn_message.setOnClickListenerWithAuth {
            startActivity<MessageActivity>()
        }
        tv_wallet.setOnClickListenerWithDelay {
            startActivity<WalletActivity>()
        }
        tv_order.setOnClickListenerWithDelay {
            startActivity<OrderActivity>()
        }
        tv_service.setOnClickListenerWithDelay {
            startActivity<BrowserActivity>(
                "url" to "https://api.ridehail.example/help/helpCenter.html",
                "title" to "帮助中心"
            )
        }
        tv_feedback.setOnClickListenerWithDelay {
            startActivity<BrowserActivity>(
                "url" to "https://api.ridehail.example/help/feedbackAdvice.html",
                "title" to "意见反馈"
            )
        }
        tv_auth.setOnClickListenerWithDelay {
            startActivity<AuthActivity>()
        }
        tv_invite.setOnClickListenerWithDelay {
            // The stored user id is appended as the id query parameter of the invite page.
            val userId = getSharedPreferences().getUserId()
            startActivity<BrowserActivity>(
                "url" to "https://api.ridehail.example/tongchengdache/index_a.html?id=$userId",
                "title" to "推荐好友"
            )
        }
        tv_setting.setOnClickListenerWithDelay {
            startActivity<SettingsActivity>()
        }

        viewModel.unfinishedOrderData.observe(this, Observer {
            // A null or empty list of unfinished orders hides both the order badge text and its
            // icon.
            if (it != null && it.isNotEmpty()) {
                tv_new_order.visibility = View.VISIBLE
                iv_new_order.visibility = View.VISIBLE
            } else {
                tv_new_order.visibility = View.GONE
                iv_new_order.visibility = View.GONE
            }
        })
        viewModel.couponStateData.observe(this, PocketStateObserver(this))

        viewModel.getCouponResult.observe(this, AreaMessageObserver(this))

    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    /**
     * Relocking after close means the drawer can again be opened only through btn_menu.
     */
    override fun onDrawerClosed(drawerView: View) {
        val drawer = drawer_layout
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun onDrawerOpened(drawerView: View) {
        val drawer = drawer_layout
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Only starts the coupon query with the stored area fields; nothing is displayed here.
     */
    fun isShowPocket() {
        viewModel.queryAvailableCoupon(myProvince, myCity, myDistrict)
    }

    /**
     * Tapping an ad image opens its url in BrowserActivity, and the close button dismisses the
     * dialog.
     */
    fun showAdDialog(adInfos: List<AdInfo>) {
        val adDialog = AdManager(this, adInfos)
        adDialog.setOverScreen(true)//是否全屏显示
            .setPageTransformer(ZoomOutPageTransformer())// Ad切换动画
            .setPadding(20)// 内边距
            .setWidthPerHeight(0.75f)// 宽高比
            .setBackViewColor(Color.parseColor("#AA333333"))// 背景层颜色
            .setAnimBackViewTransparent(false)// 启动app自动弹出时播放背景层的动画
            .setDialogCloseable(true)// 弹出后是否可以点击返回键或者触摸外部关闭弹窗
            .setBounciness(2.0)// 动画张力
            .setSpeed(1.0)// 动画速度
            .setOnImageClickListener(object : AdManager.OnImageClickListener {
                override fun onImageClick(view: View?, ad: AdInfo) {
                    startActivity<BrowserActivity>("url" to ad.url)
                }
            }).setOnCloseClickListener(View.OnClickListener { adDialog.dismissAdDialog() })

        adDialog.showAdDialog(-11)
    }

    /**
     * Restores the menu and city header and removes both pins; it runs whenever the end POI
     * becomes null.
     */
    fun selectUseCarOptions() {
        btn_menu.visibility = View.VISIBLE
        tv_city.visibility = View.VISIBLE
        btn_up.visibility = View.GONE
        tv_title.visibility = View.GONE
        startMarker?.remove()
        startMarker = null
        endMarker?.remove()
        endMarker = null
    }

    /**
     * Old markers are removed before new ones are added, so repeated end changes leave at most one
     * start pin and one end pin.
     */
    fun enterUserCarOptions() {
        btn_menu.visibility = View.GONE
        tv_city.visibility = View.GONE
        btn_up.visibility = View.VISIBLE
        tv_title.visibility = View.VISIBLE
        val startLatLng = startPoiInfo?.point?.convert2LatLng()
        val endLatLng = endPoiInfo?.point?.convert2LatLng()
        startMarker?.remove()
        endMarker?.remove()
        startMarker = map?.addMarker(
            MarkerOptions().icon(startBitmap).position(startLatLng)
        )
        endMarker =
            map?.addMarker(MarkerOptions().icon(endBitmap).position(endLatLng))
    }

    /**
     * The camera position is ignored; only the hook property is invoked.
     */
    private fun onCameraChangeStart(position: CameraPosition?) {
        onCameraChangeStart.invoke()
    }

    private fun onCameraChangeFinish(position: CameraPosition?) {
        // While allowed, the ranker overlay follows the new camera, and the camera target is
        // reverse-geocoded into a new start POI. Otherwise the flag is only reset, and the hook
        // still runs in both cases.
        if (allowChangeStart) {
            mRankerOverlay?.onCameraChangeFinish(position!!)

            if (position != null) {
                val target = position.target
                getAddressByPosition(target.convert2LatLonPoint()) {
                    viewModel.changeStartPoi(it)
                }
            }
        } else {
            allowChangeStart = true
        }
        onCameraChangeFinish.invoke()
    }

    private var selectedPoint: LatLonPoint? = null

    private fun getAddressByPosition(point: LatLonPoint, onResult: (PoiInfo) -> Unit) {
        // selectedPoint is stored before the lookup starts, because the reGeocodeResult observer
        // reads it to build the PoiInfo.
        selectedPoint = point
        onReGeoResult = onResult
        viewModel.loadMyLocationInfo(point)
    }

    /**
     * replace keeps a single fragment in fl_cover. Map scrolling is turned off while a
     * JTaxiFragment1 is shown and turned back on for any other fragment.
     */
    private fun showFragment(position: Int) {
        val ft = supportFragmentManager.beginTransaction()
        val fragment = fragments[position]
        map?.uiSettings?.isScrollGesturesEnabled = fragment !is JTaxiFragment1
        ft.replace(R.id.fl_cover, fragment)
        ft.commit()
        currentPagePosition = position
    }

    override fun onBackPressed() {
        // With an end POI set, back clears it and the passenger, which sends the screen back to
        // selection mode. Otherwise the task moves to the background and the activity stays alive.
        if (endPoiInfo != null) {
            viewModel.changeEndPoi(null)
            viewModel.changePassenger(null)
        } else {
            moveTaskToBack(true)
        }
    }

    //开始请求获取周围运营中的车辆
    fun startGetAroundCar() {
        // Each reply is applied car by car; a null list is ignored.
        viewModel.aroundTaxiData.observe(this, Observer {
            it ?: return@Observer
            it.forEach { model ->
                val carLoc = model.carLoc?.split("-")
                if (carLoc != null && carLoc[0].isNotBlank()) {

                    val maplatLngs = carLoc.map { latLngStr ->
                        val latLng = latLngStr.convert2Gcj02LatLng()
                        com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude)
                    }.toMutableList()

                    // The car's last direction is parsed from text into the marker's rotation, and
                    // ownerId is the carMap key.
                    startSmoothMove(model.ownerId!!, model.carLastDirection?.toFloat(), maplatLngs)
                }
            }
        })

        val timer = Timer()
        aroundCarTimer = timer
        // First query runs immediately, then every 10000 ms on the timer's thread, until onDestroy.
        timer.schedule(object : TimerTask() {
            override fun run() {
                viewModel.queryAroundTaxi(
                    aroundTaxiParams!!.latitude,
                    aroundTaxiParams!!.longitude,
                    aroundTaxiParams!!.city
                )
            }
        }, 0, 10000)
    }

    /**
     * A known owner id reuses its overlay: the overlay stops, takes the new path and restarts. An
     * unknown id gets a new marker and overlay first.
     */
    private fun startSmoothMove(
        ownerId: String,
        carDirection: Float?,
        maplatLngs: MutableList<com.amap.api.maps.model.LatLng>
    ) {
        if (carMap.containsKey(ownerId)) {
            val movingPointOverlay = carMap[ownerId]
            newThread {
                movingPointOverlay?.apply {
                    stopMove()
                    setPoints(maplatLngs)
                    // The overlay's 10-second total duration matches the 10000 ms polling period,
                    // so a car finishes its path about when the next positions arrive.
                    setTotalDuration(10)
                    startSmoothMove()
                }
            }
        } else {
            // The descriptor cache is keyed by owner id; on a miss the same ic_car resource is
            // loaded again and stored.
            var bitmapDescriptor = mBitmapCache[ownerId]

            if (null == bitmapDescriptor) {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_car)
                mBitmapCache.put(ownerId, bitmapDescriptor)
            }

            val carMarkOption = MarkerOptions().icon(bitmapDescriptor).anchor(0.5f, 0.5f).zIndex(3f)
                .infoWindowEnable(false).draggable(false)

            val carMarker = map!!.addMarker(carMarkOption)
            val movingPointOverlay = MovingPointOverlay(map_view.map, carMarker)
            carMap[ownerId] = movingPointOverlay
            newThread {
                // The rotation is applied only when a direction was parsed; otherwise the marker
                // keeps its default angle.
                carDirection?.let { carMarker.rotateAngle = it }
                movingPointOverlay.setPoints(maplatLngs)
                movingPointOverlay.setTotalDuration(10)
                movingPointOverlay.startSmoothMove()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_CITY -> {
                    // Example: "lat,lng" such as "39.9,116.4" becomes LatLonPoint(39.9, 116.4),
                    // with latitude first.
                    val point = data?.getStringExtra("city_center_point")
                    point?.also {
                        val split = it.split(",")
                        val latLonPoint = LatLonPoint(split[0].toDouble(), split[1].toDouble())
                        getAddressByPosition(latLonPoint) { poi -> viewModel.changeStartPoi(poi) }
                        // Cleared after the lookup starts and before the move. The camera-finish
                        // caused by the move then skips getAddressByPosition and so keeps the
                        // pending callback set just above.
                        allowChangeStart = false
                        moveToLatLng(latLonPoint.convert2LatLng())
                    }
                }
                REQUEST_CODE_START -> {
                    val poiInfo = data?.getParcelableExtra<PoiInfo>("start_poi_info")
                    val point = poiInfo!!.point.convert2LatLonPoint()
                    getAddressByPosition(point) { poi ->
                        poi.title = poiInfo.title
                        poi.address = poiInfo.address
                        viewModel.changeStartPoi(poi)
                    }
                    allowChangeStart = false
                    moveToLatLng(point.convert2LatLng())
                }
                REQUEST_CODE_END -> {
                    // The dialog is dismissed only inside the geocode callback, so it stays up
                    // until the end POI's address arrives.
                    progressDialog.show()
                    val poiItem = data?.getParcelableExtra<PoiItem>("end_poi_info")
                    val latLonPoint = poiItem!!.latLonPoint
                    getAddressByPosition(latLonPoint) { poi ->
                        progressDialog.dismiss()
                        poi.title = poiItem.title
                        poi.address = poiItem.snippet
                        // The end POI is set before the passenger is cleared. No camera move
                        // happens here, so allowChangeStart is left untouched.
                        viewModel.changeEndPoi(poi)
                        viewModel.changePassenger(null)
                    }
                }
                REQUEST_CODE_PASSENGER -> {
                    val passengerInfo = data!!.getStringArrayExtra("passenger_info")
                    viewModel.changePassenger(passengerInfo)
                }
                REQUEST_CODE_LOGIN -> {
                    //更新用户所在区域
                    viewModel.updateMyArea(myProvince, myCity, myDistrict).observe(this, Observer {
                        if (it == 0) {
                            isShowPocket()
                            println("MainActivity.initUI :::  更新区域成功 : ")
                        } else {
                            println("MainActivity.initUI :::  更新区域失败")
                        }
                    })
                }
            }
        }
    }

    /**
     * The cars-around polling stops, car overlays and cached bitmaps are released before
     * super.onDestroy(); the ranker overlay is released after it.
     */
    override fun onDestroy() {
        aroundCarTimer?.cancel()
        if (carMap.isNotEmpty()) {
            carMap.values.forEach {
                it.removeMarker()
                it.destroy()
            }
        }
        mBitmapCache.evictAll()
        super.onDestroy()

        mRankerOverlay?.onDestroy()
    }

    /**
     * 更新天气效果
     */
    private fun updateWeather(city: String) {
        //检索参数为城市和天气类型，天气类型分为BASE、ALL
        val query = WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE)

        // The listener is attached once, and every later call just swaps the query.
        if (weatherSearch == null) {
            weatherSearch = WeatherSearch(this)
            weatherSearch!!.setOnWeatherSearchListener(object : WeatherSearch.OnWeatherSearchListener {
                override fun onWeatherLiveSearched(localWeatherLiveResult: LocalWeatherLiveResult?, rCode: Int) {
                    val liveResult = localWeatherLiveResult?.liveResult
                    // Particles change only when rCode equals 1000 and a live result exists;
                    // otherwise the current particles stay as they are.
                    if (rCode == 1000 && liveResult != null) {
                        val weather = liveResult.weather
                        val list: ArrayList<ParticleOverlay>
                        // Matching goes in the order rain, snow, haze, then everything else, so
                        // weather text holding both the rain and snow characters picks rain.
                        if (weather.contains("雨")) {
                            // Each category's overlays are built once and cached in particleMaps,
                            // so returning to a category only toggles visibility.
                            if (particleMaps["rain"] != null) {
                                list = particleMaps["rain"]!!
                            } else {
                                list = ArrayList()
                                //设置粒子效果 1 下雨  2 下雪  3 下雾  其它天气
                                val optionsList = ParticleOverlayOptionsFactory.defaultOptions(1)
                                for (options in optionsList) {
                                    // Every option set from the factory becomes one overlay on the
                                    // map; the list collects them so they can later be shown or
                                    // hidden as a group.
                                    val particle = map?.addParticleOverlay(options)!!
                                    list.add(particle)
                                }
                                particleMaps["rain"] = list
                            }
                        } else if (weather.contains("雪")) {
                            if (particleMaps["snowy"] != null) {
                                list = particleMaps["snowy"]!!
                            } else {
                                list = ArrayList()
                                //设置粒子效果 1 下雨  2 下雪  3 下雾  其它天气
                                val optionsList = ParticleOverlayOptionsFactory.defaultOptions(2)
                                for (options in optionsList) {
                                    val particle = map?.addParticleOverlay(options)!!
                                    list.add(particle)
                                }
                                particleMaps["snowy"] = list
                            }
                        } else if (weather.contains("霾")) {
                            if (particleMaps["haze"] != null) {
                                list = particleMaps["haze"]!!
                            } else {
                                list = ArrayList()
                                //设置粒子效果 1 下雨  2 下雪  3 下雾  其它天气
                                val optionsList = ParticleOverlayOptionsFactory.defaultOptions(3)
                                for (options in optionsList) {
                                    val particle = map?.addParticleOverlay(options)!!
                                    list.add(particle)
                                }
                                particleMaps["haze"] = list
                            }
                        } else {
                            if (particleMaps["sunny"] != null) {
                                list = particleMaps["sunny"]!!
                            } else {
                                list = ArrayList()
                                //设置粒子效果 1 下雨  2 下雪  3 下雾  其它天气
                                val optionsList = ParticleOverlayOptionsFactory.defaultOptions(0)
                                for (options in optionsList) {
                                    val particle = map?.addParticleOverlay(options)!!
                                    list.add(particle)
                                }
                                particleMaps["sunny"] = list
                            }
                        }

                        //隐藏已显示的粒子覆盖物
                        if (curParticleOverlayList.isNotEmpty()) {
                            // The previous category's overlays are hidden rather than removed, so
                            // they stay in particleMaps for reuse.
                            for (particle in curParticleOverlayList) {
                                particle.setVisible(false)
                            }
                            curParticleOverlayList.clear()
                        }

                        // Hiding comes first and showing second; when the category is unchanged,
                        // the same overlays end visible.
                        curParticleOverlayList.addAll(list)
                        for (particle in curParticleOverlayList) {
                            particle.setVisible(true)
                        }
                    }
                }

                override fun onWeatherForecastSearched(localWeatherForecastResult: LocalWeatherForecastResult?, p1: Int) {

                }
            })
        }

        // Each call replaces the query, so with overlapping searches the particles follow
        // whichever reply is handled last.
        weatherSearch!!.query = query

        //异步搜索实时天气
        weatherSearch!!.searchWeatherAsyn()
    }

    /**
     * sizeOf is not overridden, so each entry counts as one and at most 10 owner ids keep a cached
     * descriptor.
     */
    private val mBitmapCache = object : LruCache<String, BitmapDescriptor>(10) {}
}
