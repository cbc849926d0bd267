/*
 * An abstract base activity that sets the layout, creates its ViewModel from the subclass's
 * generic type argument and then calls initUI. It can also attach an AMap MapView by id, forward
 * the activity lifecycle to it, apply a custom style file copied from assets, and offer camera and
 * location helpers. bindMap must run after onCreate, since it uses the stored state bundle and the
 * inflated layout. Most map helpers do nothing while map is null, but setMapGesturesEnabled
 * throws.
 */
package com.renranex.passenger.ui

import android.app.ProgressDialog
import android.location.Location
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.renranex.passenger.PassengerApp
import com.renranex.passenger.util.copyToSDCard
import com.renranex.passenger.viewmodel.BaseViewModel
import java.io.File
import java.lang.reflect.ParameterizedType
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.onComplete

/**
 * 封装 [ViewModel] 创建逻辑 (viewModel)
 * 封装 界面 布局、UI 初始化、事件监听 基础功能
 * 封装 Activity 生命周期
 *
 * @property viewModel viewModel
 */
abstract class BaseActivity<T : BaseViewModel> : AppCompatActivity() {

    /** savedInstanceState */
    private var savedInstanceState: Bundle? = null
    /** viewModel */
    lateinit var viewModel: T

    /** map view */
    var mapView: MapView? = null
    /** map */
    var map: AMap? = null

    /**
     * 布局文件id
     */
    abstract fun getLayoutResID(): Int

    /**
     * 初始化 UI
     *
     * 需设置 Event
     */
    abstract fun initUI()

    /**
     * [dialog]
     * [remark] 网络加载检查框
     */
    internal val progressDialog by lazy {
        // Built lazily on first access; cancelable and outside-touch dismissal are both off, so
        // only code can close it.
        ProgressDialog(this).apply {
            setMessage("网络请求中，请稍候...")
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept so bindMap can later pass it to MapView.onCreate and restore the map's state.
        this.savedInstanceState = savedInstanceState

        setContentView(getLayoutResID())
        // Reads the type argument given to BaseActivity by the direct subclass. If the superclass
        // is not parameterized, viewModel stays uninitialized and any later access throws. If the
        // argument is itself a type variable, the cast to Class fails.
        val type = this@BaseActivity.javaClass.genericSuperclass
        if (type is ParameterizedType) {
            val tClazz = type.actualTypeArguments[0] as Class<T>
            // The provider is scoped to this activity, so the same ViewModel instance is returned
            // after a configuration change.
            viewModel = ViewModelProviders.of(this).get(tClazz)
        }
        // Runs last, so subclasses can rely on both the layout and viewModel being ready.
        initUI()
    }

    /**
     * 绑定地图
     *
     * @param id MapView ID
     */
    fun bindMap(id: Int) {
        mapView = findViewById<MapView>(id).apply {
            // The MapView must receive onCreate before it is used; the other lifecycle calls are
            // forwarded in the overrides below.
            onCreate(savedInstanceState)
        }
        map = mapView?.map
        initMapUI()
    }

    private fun initMapUI() {
        // The style file lives at <filesDir>/map/map_style.data and is copied from assets only
        // when it is missing.
        val mapDir = File(filesDir, "map")
        val stylePath = "${mapDir.path}${File.separator}map_style.data"
        // The file check and copy run on a background thread.
        doAsync {
            val mapStyleFile = File(stylePath)
            if (!mapStyleFile.exists()) {
                copyToSDCard(assets, "map_style.data", mapDir)
            }
            // Runs on the UI thread once the copy has finished, so the style is applied only after
            // the file exists.
            onComplete {
                val options = CustomMapStyleOptions()
                options.styleDataPath = stylePath
                map?.setCustomMapStyle(options)
            }
        }
        map?.uiSettings?.apply {
            isZoomControlsEnabled = false
            isScaleControlsEnabled = false
            isRotateGesturesEnabled = false
            isTiltGesturesEnabled = false
            logoPosition = AMapOptions.LOGO_POSITION_BOTTOM_LEFT
            // dip converts these dp values to pixels for the screen density.
            setLogoBottomMargin(dip(112))
            setLogoLeftMargin(dip(16))
        }
    }

    /**
     * 设置手势是否可用
     * @param isEnabled
     */
    fun setMapGesturesEnabled(isEnabled: Boolean) {
        // Unlike the other helpers, this one throws NullPointerException when no map is bound.
        map?.uiSettings?.apply {
            isScrollGesturesEnabled = isEnabled
            isZoomGesturesEnabled = isEnabled
        } ?: kotlin.run {
            throw NullPointerException()
        }
    }

    /**
     * 开始获取 GPS 定位
     * @param onMyLocationChange
     */
    fun enableMyLocation(onMyLocationChange: (location: Location) -> Unit = {}) {
        map?.also {
            // The observer is tied to this activity's lifecycle. Each call registers another
            // observer.
            viewModel.startLocation(it).observe(this, Observer<Location> { myLocation ->
                println("BaseActivity.enableMyLocation 获取到定位信息")
                if (myLocation != null) {
                    // Stores the latest fix in a shared field, which moveToMyLocation reads.
                    PassengerApp.myLocation = LatLng(myLocation.latitude, myLocation.longitude)
                    onMyLocationChange(myLocation)
                }
            })
        }
    }

    /**
     * 停止获取 GPS 定位
     */
    fun disableMyLocation() {
        // This clears only the map's my-location flag; the observer added by enableMyLocation
        // stays registered.
        map?.isMyLocationEnabled = false
    }

    /** isCameraChangeStart */
    private var isCameraChangeStart = false

    /**
     * 启用地图移动监听
     * @param onCameraChangeStart
     * @param onCameraChangeFinish
     * @param onCameraChange
     */
    fun enableCameraChangeListener(
        onCameraChangeStart: (cameraPosition: CameraPosition) -> Unit = {},
        onCameraChangeFinish: (cameraPosition: CameraPosition) -> Unit = {},
        onCameraChange: (cameraPosition: CameraPosition) -> Unit = {}
    ) {
        map?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                if (isCameraChangeStart) {
                    isCameraChangeStart = false
                }
                onCameraChangeFinish.invoke(cameraPosition)
            }

            override fun onCameraChange(cameraPosition: CameraPosition) {
                // For example, three onCameraChange calls followed by a finish give one start
                // callback, three change callbacks and one finish, and the flag is then reset.
                if (!isCameraChangeStart) {
                    isCameraChangeStart = true
                    onCameraChangeStart(cameraPosition)
                }
                onCameraChange.invoke(cameraPosition)
            }
        })
    }

    /**
     * 设置地图中心
     *
     * 在 mapView 变更视图高度之后调用！
     *
     * @param bottomHeight View 底部高度
     */
    fun resetMapCenter(bottomHeight: Int) {
        // Posting defers the calculation until the view's width and top reflect the latest layout.
        mapView?.post(object : Runnable {
            override fun run() {
                val x = mapView?.width?.div(2) ?: kotlin.run {
                    throw NullPointerException()
                }
                // y is half the distance from the view's top to bottomHeight. For example, top 100
                // and bottomHeight 1000 give (1000 - 100) / 2 = 450.
                val y = (bottomHeight - (mapView?.top ?: kotlin.run {
                    throw NullPointerException()
                })) / 2
                map?.setPointToCenter(x, y)
            }
        })
    }

    /**
     * 地图定位到获取到当前位置
     * @param isAnimate
     */
    fun moveToMyLocation(isAnimate: Boolean = true) {
        if (isAnimate) {
            map?.animateCamera(CameraUpdateFactory.newLatLngZoom(PassengerApp.myLocation, ZOOM_LEVEL))
        } else {
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(PassengerApp.myLocation, ZOOM_LEVEL))
        }
    }

    /**
     * 地图移动到对应点
     *
     * @param latLng
     * @param isZoom 是否地图缩放，默认缩放
     */
    fun moveToLatLng(latLng: LatLng, isZoom: Boolean = true) {
        val update = if (isZoom) { // true
            CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEVEL)
        } else { // false
            CameraUpdateFactory.newLatLng(latLng)
        }
        map?.animateCamera(update)
    }

    /**
     * 地图定位到充满地图展示
     * @param points
     * @param bottomPadding
     */
    fun moveToLatLngBounds(points: Array<LatLng>, bottomPadding: Int) {
        val builder = LatLngBounds.builder()
        for (latLng in points) {
            builder.include(latLng)
        }

        // Runs on the UI thread 100 ms later, using bounds that cover every given point.
        mapView?.postDelayed(object : Runnable {
            override fun run() {
                // Padding is 200 px on the left, top and right sides. The bottom padding adds
                // bottomPadding, so a value of 300 gives 500.
                val update = CameraUpdateFactory.newLatLngBoundsRect(
                        builder.build(), 200, 200, 200, bottomPadding + 200)
                map?.animateCamera(update)
            }
        }, 100L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // MapView requires each of these lifecycle calls to be forwarded.
        mapView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * The zoom used by moveToMyLocation and by moveToLatLng when isZoom is true.
         */
        const val ZOOM_LEVEL = 16.8F
    }
}
