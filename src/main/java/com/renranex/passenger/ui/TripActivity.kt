/*
 * Tracks one order on a map. initUI observes the order LiveData of TripViewModel and hands each
 * new status to showStatus. showStatus first clears what the previous status set up (timer,
 * progress dialog, menu, bottom views, info window, track updates), then builds the views, timer
 * or dialog of the new one. The first status also places the start and end markers. The tracked
 * statuses move one car marker by the latest track, and IN_TRIP requests the drive route that
 * InitUiObserver receives.
 */
package com.renranex.passenger.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.route.DrivePath
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.model.LatestTrack
import com.renranex.passenger.model.OrderModel
import com.renranex.passenger.model.OrderStatus.ACCEPTED
import com.renranex.passenger.model.OrderStatus.ARRIVAL_CONFIRMED
import com.renranex.passenger.model.OrderStatus.ARRIVED
import com.renranex.passenger.model.OrderStatus.BOARDED
import com.renranex.passenger.model.OrderStatus.CLOSED
import com.renranex.passenger.model.OrderStatus.FINISHED
import com.renranex.passenger.model.OrderStatus.INTERCITY_FINISHED
import com.renranex.passenger.model.OrderStatus.INTERCITY_TO_EVALUATE
import com.renranex.passenger.model.OrderStatus.INTERCITY_TO_PAY
import com.renranex.passenger.model.OrderStatus.IN_TRIP
import com.renranex.passenger.model.OrderStatus.TO_EVALUATE
import com.renranex.passenger.model.OrderStatus.TO_PAY
import com.renranex.passenger.model.OrderStatus.WAITING
import com.renranex.passenger.ui.adapter.InfoWindowAdapter
import com.renranex.passenger.ui.adapter.LabelListAdapter
import com.renranex.passenger.util.color
import com.renranex.passenger.util.convert2Gcj02LatLng
import com.renranex.passenger.util.convert2LatLng
import com.renranex.passenger.util.myToast
import com.renranex.passenger.util.setImageUrl
import com.renranex.passenger.util.setOnClickListenerWithDelay
import com.renranex.passenger.viewmodel.EvaluateViewModel
import com.renranex.passenger.viewmodel.TripViewModel
import kotlinx.android.synthetic.main.activity_trip.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.okButton
import org.jetbrains.anko.startActivity
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * Follows the order under "order_id" through its statuses (see OrderStatus), polled by
 * [TripViewModel.getOrderById]; only a change of status redraws the bottom panel.
 */
class TripActivity : BaseActivity<TripViewModel>(), ToolbarManager {

    override val toolbar by lazy { findViewById<Toolbar>(R.id.view_toolbar) }

    /**
     * Read on first use in initUI; an intent without order_id throws there.
     */
    val orderId by lazy { intent.getStringExtra("order_id")!! }

    /** Reply of a status update or an evaluation: 0 ok (the poll then shows the new status). */
    val observer = Observer<Int> {
        // Any nonzero reply closes the progress dialog and toasts; after 0 the dialog stays until
        // the next status reaches showStatus, which dismisses it.
        if (it != 0) {
            dialog?.dismiss()
            myToast(getString(R.string.net_error))
        }
    }

    /** Set by [InitUiObserver] from the shortest route: metres, then seconds. */
    var distance = 0
    /**
     * Only this setter writes the subtitle, and it reads distance as it stands, so distance must
     * be set first. E.g. 12345 m then 1830 s shows 12.3 km and 30 minutes, the minutes cut by
     * integer division.
     */
    var duration = 0
        set(value) {
            field = value
            tv_state_subtitle.text = "全程${"%.1f".format(distance / 1000f)}公里，预计${value / 60}分钟"
        }

    /** The progress dialog showing now; a new status closes it. */
    private var dialog: ProgressDialog? = null
    /**
     * Every read builds a new request dialog through showDialog and dismisses the one tracked
     * before, so read it once per use.
     */
    val requestDialog get() = showDialog(RequestDialogFactory(this))

    /**
     * Null until the first order reply; showStatus uses that to place markers once, and a null
     * status is in no list, which keeps the cancel item hidden.
     */
    private var status: Int? = null
    private var bookType: Int? = null
    private var timer: Timer? = null
    private var start: LatLng? = null
    private var end: LatLng? = null
    private var startMarker: Marker? = null
    private val bitmapCache = BitmapLruCache(3)
    /**
     * Made on the first track update, anchored at the icon centre so rotation turns the car in
     * place.
     */
    private val driverMarker by lazy {
        map?.addMarker(MarkerOptions().icon(bitmap("car") { BitmapDescriptorFactory.fromResource(R.drawable.ic_car) })
            .anchor(0.5f, 0.5f))
    }
    private val trackObserver = Observer<LatestTrack> { track ->
        driverMarker?.position = track?.point?.convert2Gcj02LatLng() ?: return@Observer
        driverMarker?.rotateAngle = track.direction?.toFloat() ?: 0f
    }

    /** Selected labels, id to text. */
    private val labels = linkedMapOf<Any?, CharSequence>()

    override fun getLayoutResID() = R.layout.activity_trip

    override fun initUI() {
        initToolbar(this, "行程") { onBackPressed() }
        bindMap(R.id.map_view)
        map?.setOnMarkerClickListener(ConsumeMarkerClickListener)
        map?.setInfoWindowAdapter(InfoWindowAdapter(this))
        btn_received.setOnClickListener(ReceivedClickListener(this))
        btn_arrived.setOnClickListener(TripActivityShowTrippingClickListener(this))
        viewModel.driveRouteData.observe(this, InitUiObserver(this))
        // Replies without an order or a status are dropped and the screen stays as it was.
        viewModel.getOrderById(orderId).observe(this, Observer { model ->
            if (model?.order?.status != null && model.order.status != status) showStatus(model)
        })
    }

    private fun showStatus(model: OrderModel) {
        val order = model.order!!
        // Markers are added only for the first status shown; a null start or end point throws
        // here.
        if (status == null) showPoints(order.startPoint!!, order.endPoint!!)
        status = order.status
        bookType = order.bookType
        // Cancels the previous countdown before showState may start another, so at most one timer
        // runs.
        timer?.cancel()
        dialog?.dismiss()
        // Makes onPrepareOptionsMenu run again so the cancel item follows the new status.
        invalidateOptionsMenu()
        // Each status starts with these four views hidden, and each branch shows only its own;
        // fl_evaluated is not part of this reset.
        listOf(ll_driver, btn_received, btn_arrived, ll_evaluate).forEach { it.visibility = View.GONE }
        tv_state_subtitle.setOnClickListener(null)
        if (status in CANCELLABLE) startMarker?.showInfoWindow() else startMarker?.hideInfoWindow()
        // Tracked statuses keep the car marker moving; any other status stops the track requests.
        if (status in TRACKED) viewModel.listenLatestTrack(orderId).observe(this, trackObserver)
        else viewModel.stopGetLatestTrack()
        val user = model.user
        if (user != null && status in WITH_DRIVER) showDriver(user)
        when (status) {
            // The countdown starts from the order's remainingTime, or from 0 when it is null.
            WAITING -> showState("等待司机接单", null, TripActivityWaitingTimerTask(this, count(order.remainingTime)))
            CLOSED -> showState("订单已关闭", "订单已取消或无人接单")
            ACCEPTED -> {
                showState("司机已接单", "司机正在赶来，请耐心等待")
                playSound()
            }
            ARRIVED -> {
                showState("司机已到达上车点", null, ReachedStartTimerTask(this, count(0)))
                btn_received.visibility = View.VISIBLE
            }
            BOARDED -> showState("您已上车", "等待司机开始行程")
            IN_TRIP -> {
                showState("行程中", "正在规划路线")
                btn_arrived.visibility = View.VISIBLE
                // start and end were set by showPoints when the first status arrived.
                viewModel.queryDriveRoute(start!!, end!!)
            }
            ARRIVAL_CONFIRMED -> {
                showState("已到达目的地", "司机正在确认费用")
                showDialog(ProgressDialogFactory(this))
            }
            TO_PAY -> showState("待支付", null, CallbackTimerTask(this, count(order.remainingTime), model))
            INTERCITY_TO_PAY -> {
                showState("司机已接单", "请完成预支付")
                tv_state_subtitle.setOnClickListenerWithDelay {
                    startActivity<PayInfoActivity>(PayInfoActivity.ORDER_INFO to model)
                }
            }
            TO_EVALUATE, INTERCITY_TO_EVALUATE -> {
                showState("行程已结束", "请评价本次行程")
                showEvaluate()
            }
            FINISHED, INTERCITY_FINISHED -> {
                fl_evaluated.visibility = View.VISIBLE
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_evaluated, EvaluatedFragment.newInstance(orderId)).commit()
            }
        }
    }

    private fun showState(title: String, subtitle: String?, task: TimerTask? = null) {
        tv_state_title.text = title
        tv_state_subtitle.text = subtitle
        // The task runs at once and then every 1000 ms on the Timer's own thread; showStatus
        // cancels it on the next status, and onDestroy cancels it on exit.
        if (task != null) timer = Timer().apply { schedule(task, 0, 1000) }
    }

    /**
     * A mutable long holder for the timer task, seeded with from, or 0 when from is null.
     */
    private fun count(from: Long?) = Ref.LongRef().apply { element = from ?: 0L }

    /**
     * The new dialog is built before the old one is dismissed and then recorded, so dialog names
     * the latest one.
     */
    private fun showDialog(factory: () -> ProgressDialog) = factory().also {
        dialog?.dismiss()
        dialog = it
    }

    private fun showPoints(startPoint: String, endPoint: String) {
        // Converted once and kept for the IN_TRIP route query.
        start = startPoint.convert2Gcj02LatLng()
        end = endPoint.convert2Gcj02LatLng()
        startMarker = map?.addMarker(MarkerOptions().icon(bitmap("start", StartBitmapProvider)).position(start))
        map?.addMarker(MarkerOptions().icon(bitmap("end", EndBitmapProvider)).position(end))
        moveToLatLng(start!!)
    }

    private fun bitmap(key: String, provider: () -> BitmapDescriptor) =
        bitmapCache.get(key) ?: provider().also { bitmapCache.put(key, it) }

    /** Draws the route and gives its points, for [InitUiObserver] to fit the camera. */
    fun addPolyLineOverlay(path: DrivePath): List<LatLng> {
        // Chains every step's polyline in step order; these route points are converted without the
        // datum shift used for order points.
        val points = path.steps.flatMap { step -> step.polyline.map { it.convert2LatLng() } }
        map?.addPolyline(PolylineOptions().addAll(points).width(12f).color(color(R.color.colorAccent)))
        return points
    }

    private fun showDriver(user: OrderModel.User) {
        ll_driver.visibility = View.VISIBLE
        iv_avatar.setImageUrl(user.ownerhead, isCircle = true)
        tv_name.text = user.ownername
        tv_no.text = user.carnum
        tv_type.text = "${user.seable}  ${user.carcolor}"
        btn_call_phone.setOnClickListenerWithDelay(TripActivityCallDriverClickListener(user, this))
        btn_send_message.setOnClickListenerWithDelay(TripActivitySmsDriverClickListener(user, this))
    }

    /**
     * Any exception while building, preparing or starting the player is caught and dropped, so a
     * sound failure does not stop the status update.
     */
    private fun playSound() = runCatching {
        MediaPlayerFactory().apply {
            setDataSource(this@TripActivity, Settings.System.DEFAULT_NOTIFICATION_URI)
            setOnCompletionListener { it.release() }
            prepare()
            start()
        }
    }

    private fun showEvaluate() {
        ll_evaluate.visibility = View.VISIBLE
        rv_labels.layoutManager = GridLayoutManager(this, 2)
        val evaluateViewModel = ViewModelProviders.of(this).get(EvaluateViewModel::class.java)
        evaluateViewModel.getLabels().observe(this, Observer {
            LabelListAdapter(it.orEmpty()).apply {
                bindToRecyclerView(rv_labels)
                setOnItemChildClickListener { _, view, _ ->
                    if (labels.remove(view.tag) == null) labels[view.tag] = (view as TextView).text
                    view.setBackgroundColor(color(if (view.tag in labels) R.color.colorAccent else R.color.background))
                }
            }
        })
        btn_evaluate.setOnClickListenerWithDelay {
            requestDialog.show()
            // The rating is cut to an int, e.g. 4.5 stars send 4; ids and texts are comma-joined
            // in tap order, and the reply goes to observer.
            evaluateViewModel.evaluate(orderId, rating_bar.rating.toInt(), et_content.text.toString(),
                labels.keys.joinToString(","), labels.values.joinToString(",")).observe(this, observer)
        }
    }

    fun callPhone(num: String) {
        // ACTION_CALL places the call at once rather than opening the dialer, so it needs the call
        // permission.
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$num")))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_cancel_order, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Shown while cancelling is possible and also during the trip, where a tap only shows an
        // alert that cancelling is blocked.
        menu.findItem(R.id.cancel_order).isVisible = status in CANCELLABLE || status in TRIPPING
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.cancel_order) return super.onOptionsItemSelected(item)
        if (status in TRIPPING) {
            alert("行程中无法取消订单") {
                okButton {}
                onCancelled(TrippingDialogCancelHandler)
            }.show()
        } else {
            startActivity<CancelOrderActivity>(CancelOrderActivity.ORDER_ID to orderId,
                CancelOrderActivity.ORDER_TYPE to bookType)
        }
        return true
    }

    /** Request code 1: [CallbackTimerTask] opened the pay screen. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) showDialog(PayProgressDialogFactory(this))
    }

    override fun onDestroy() {
        // The Timer thread outlives the activity unless it is cancelled here.
        timer?.cancel()
        viewModel.stopGetLatestTrack()
        bitmapCache.evictAll()
        super.onDestroy()
    }

    companion object {
        /**
         * Statuses that show the start info window and the cancel item.
         */
        private val CANCELLABLE = listOf(WAITING, ACCEPTED, ARRIVED, INTERCITY_TO_PAY)
        /**
         * Statuses that show the cancel item but answer it with an alert instead of opening
         * CancelOrderActivity.
         */
        private val TRIPPING = listOf(BOARDED, IN_TRIP)
        private val TRACKED = listOf(ACCEPTED, ARRIVED, BOARDED, IN_TRIP)
        private val WITH_DRIVER = TRACKED + listOf(ARRIVAL_CONFIRMED, TO_PAY, INTERCITY_TO_PAY)
    }
}
