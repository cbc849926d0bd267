/*
 * Shows the intercity route list and lets the user narrow it by start address, end address and
 * travel date. Each choice is stored in local fields and pushed into the activity-scoped
 * MainViewModel. The observers on those LiveData values call queryRoutes, which sends the current
 * fields to the view model. The outCityRoutes observer then computes each route's distance from
 * the user off the main thread, sorts the routes by the spinner choice and hands them to the
 * adapter. A change of startPoi clears every selection and falls back to that point's city.
 */
package com.renranex.passenger.ui

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.amap.api.maps.AMapUtils
import com.renranex.passenger.PassengerApp
import com.renranex.passenger.R
import com.renranex.passenger.databinding.FragmentJtaxi1Binding
import com.renranex.passenger.model.AddressModel
import com.renranex.passenger.ui.adapter.OutCityRoutesAdapter
import com.renranex.passenger.util.convert2Gcj02LatLng
import com.renranex.passenger.util.myToast
import com.renranex.passenger.viewmodel.MainViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Calendar
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.onComplete
import org.jetbrains.anko.sdk27.coroutines.onItemSelectedListener
import org.jetbrains.anko.startActivity

class JTaxiFragment1 : Fragment() {
    private var startCity: String? = null
    private var endCity: String? = null
    /**
     * City of the latest startPoi value; it stands in for startCity when querying and when opening
     * the address picker.
     */
    private var defaultCity: String? = null
    private var startName: String? = null
    private var endName: String? = null
    /**
     * Picked day as a year-month-day string from the %tF format; null means no date is sent with
     * the query.
     */
    private var date: String? = null
    /**
     * Spinner index: 0 sorts by goTime, 1 by distance, 2 by remainingNum. The background sort in
     * the outCityRoutes observer also reads it.
     */
    var filterPosition = 0
    /**
     * Last picked year, month (zero-based, as in Calendar) and day, starting at today; the date
     * picker opens on them.
     */
    private var year = 0
    private var month = 0
    private var dayOfMonth = 0
    lateinit var binding: FragmentJtaxi1Binding
    /**
     * 进入事件
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentJtaxi1Binding.inflate(inflater, container, false).apply {
            // Lets the layout's LiveData bindings follow this fragment's view's lifecycle.
            lifecycleOwner = viewLifecycleOwner
            // Scoped to the host activity, so the view model instance and its LiveData outlive
            // this view and are shared through that activity's provider.
            viewModel = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
        }
        // Must run after binding is assigned, because initView reads the lateinit binding.
        initView()
        return binding.root
    }

    private fun initView() {
        with(binding) {
            refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.textColor)
            refreshLayout.setOnRefreshListener { queryRoutes() }
            //注册live data监听
            viewModel!!.apply {
                // If these LiveData already hold a value, it is delivered when the view lifecycle
                // starts, so a query can run as soon as the view appears.
                outCityStartPoi.observe(viewLifecycleOwner, Observer {
                    this@JTaxiFragment1.queryRoutes()
                })
                outCityEndPoi.observe(viewLifecycleOwner, Observer {
                    this@JTaxiFragment1.queryRoutes()
                })
                outCityDateData.observe(viewLifecycleOwner, Observer {
                    this@JTaxiFragment1.queryRoutes()
                })
            }
            //选择日期
            val c = Calendar.getInstance()
            // Stores the pick so the dialog reopens on it. Both DatePicker and Calendar.MONTH
            // count months from zero, so monthOfYear goes into c unchanged.
            val datePickerListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                this@JTaxiFragment1.year = year
                month = monthOfYear
                this@JTaxiFragment1.dayOfMonth = dayOfMonth
                with(viewModel!!) {
                    c.set(Calendar.YEAR, year)
                    c.set(Calendar.MONTH, monthOfYear)
                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    date = String.format("%tF", c.time)
                    selectOutCityDate(date)
                }
            }
            // Captured once when the view is built; it sets both the initial picker date and the
            // dialog's earliest allowed day.
            val now = Calendar.getInstance()
            year = now[Calendar.YEAR]
            month = now[Calendar.MONTH]
            dayOfMonth = now[Calendar.DAY_OF_MONTH]
            //routesAdapter
            val routesAdapter = OutCityRoutesAdapter(context!!)
            rvRoutes!!.apply {
                // When the adapter has no items, it shows the no_journey layout inside llRoutes.
                routesAdapter.setEmptyView(R.layout.no_journey,llRoutes)
                routesAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, v: View, position: Int) {
                when {
                    // An Int tag above zero opens RouteDetailActivity with the clicked route. An
                    // Int tag of zero or less shows the no-free-seats toast. A missing or non-Int
                    // tag does nothing.
                    v.tag != null && v.tag is Int && v.tag as Int > 0 -> requireActivity().startActivity<RouteDetailActivity>("route_info" to routesAdapter.data[position])
                    v.tag is Int -> this@JTaxiFragment1.myToast("抱歉，该行程暂无空余座位")
                }
            } })
                //替换adapter
                adapter = routesAdapter
            }



            //spinner
            spiFilter.onItemSelectedListener {
                // Re-sorts the adapter's current list in place in ascending order, for example by
                // remainingNum when position is 2. Sorting needs at least two items, and a redraw
                // needs a non-empty list.
                onItemSelected { parent, view, position, id ->
                    filterPosition = position
                    when (position) {
                        0 -> {
                            if (routesAdapter.data.isNotEmpty() && routesAdapter.data.size > 1)
                                routesAdapter.data.sortBy { it.goTime }
                            if (routesAdapter.data.isNotEmpty())
                                routesAdapter.notifyDataSetChanged()
                        }
                        1 -> {
                            if (routesAdapter.data.isNotEmpty() && routesAdapter.data.size > 1)
                                routesAdapter.data.sortBy { it.distance }
                            if (routesAdapter.data.isNotEmpty())
                                routesAdapter.notifyDataSetChanged()
                        }
                        2 -> {
                            if (routesAdapter.data.isNotEmpty() && routesAdapter.data.size > 1)
                                routesAdapter.data.sortBy { it.remainingNum }
                            if (routesAdapter.data.isNotEmpty())
                                routesAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
            //初始数据出发城市行程
            viewModel?.outCityRoutes?.observe(viewLifecycleOwner, Observer {
                // A null or empty result skips the background work and goes to the else branch.
                if (it != null && it.isNotEmpty()) {
                    // doAsync runs this block off the main thread. onComplete runs on the UI
                    // thread, and its fragment argument is null once the fragment reference is
                    // gone, so the adapter is then left alone.
                    this@JTaxiFragment1.doAsync {
                        for (i in it.indices) {
                            // Sets each route's straight-line distance in meters from its GCJ-02
                            // converted start point to myLocation. If myLocation is null, the
                            // distances are left as they were.
                            PassengerApp.myLocation?.run { it[i].distance = AMapUtils.calculateLineDistance(it[i].startPoint.convert2Gcj02LatLng(), this) }
                        }
                        val data = when (filterPosition) {
                            0 -> it.sortedBy { it.goTime }//按时间
                            1 -> it.sortedBy { it.distance }//按距离
                            2 -> it.sortedBy { it.remainingNum }//按空位
                            else -> null
                        }
                        onComplete { fragment ->
                            refreshLayout.isRefreshing = false
                            if (fragment != null) {
                                routesAdapter.setNewData(data)
                            }
                        }
                    }
                } else {
                    refreshLayout.isRefreshing = false
                    routesAdapter.setNewData(null)
                }
            })

            // A new start point clears every out-city selection, then queries with its city as the
            // default. It then resets the three out-city LiveData, and their observers may query
            // again.
            viewModel?.startPoi?.observe(viewLifecycleOwner, Observer {
                startCity = null
                startName = null
                endCity = null
                endName = null
                date = null
                defaultCity = it?.city
                queryRoutes()
                viewModel?.changeOutCityStart(null)
                viewModel?.changeOutCityEnd(null)
                viewModel?.selectOutCityDate(null)
            })
            //按钮点击事件
            val onJTaxi1Click = object : View.OnClickListener {
                override fun onClick(v: View) {
                    when (v.id) {
                        // Each delete button clears the local fields first, so the query triggered
                        // by the LiveData change no longer sends them.
                        R.id.btn_start_delete -> {//出发地
                            startCity = null
                            startName = null
                            viewModel?.changeOutCityStart(null)
                        }
                        R.id.btn_end_delete -> {//目的地
                            endCity = null
                            endName = null
                            viewModel?.changeOutCityEnd(null)
                        }
                        R.id.btn_date_delete -> {//日期
                            date = null
                            viewModel?.selectOutCityDate(null)
                        }
                        R.id.tv_start -> {//选择出发地
                            // Request codes 0 (start) and 1 (end) must match the cases in
                            // onActivityResult. The picker opens on the chosen city, or on
                            // defaultCity if none is chosen. overridePendingTransition(0, 0)
                            // removes the transition animation.
                            startActivityForResult(requireActivity().intentFor<SelectOutCityAddActivity>("selected_city" to (startCity
                                    ?: defaultCity), "out_city_add_flag" to 0), 0).let { activity?.overridePendingTransition(0, 0) }

                        }
                        R.id.tv_end -> {//选择目的地
                            startActivityForResult(requireActivity().intentFor<SelectOutCityAddActivity>("selected_city" to (endCity
                                    ?: defaultCity), "out_city_add_flag" to 1), 1).let { activity?.overridePendingTransition(0, 0) }

                        }
                        R.id.tv_date -> {//选择日期
                            val datePickerDialog = DatePickerDialog(context, datePickerListener, year, month, dayOfMonth)
                            // The range runs from now, when the view was built, up to 30 × 86,400,000 =
                            // 2,592,000,000 ms later.
                            datePickerDialog.datePicker.minDate = now.timeInMillis
                            datePickerDialog.datePicker.maxDate = now.timeInMillis + DateUtils.DAY_IN_MILLIS * 30
                            datePickerDialog.show()
                        }
                        R.id.tv_jtaxi_url -> {
                            requireActivity().startActivity<BrowserActivity>("url" to "https://api.rideapp.example/help/cjpricedetail.html")
                        }
                    }
                }
            }
            // Hands the shared listener to the layout, whose views route their clicks through it
            // by id.
            onClickListener = onJTaxi1Click
        }
    }

    /**
     * The start city falls back to defaultCity but the end city does not. The refresh spinner
     * stays on until the outCityRoutes observer clears it.
     */
    private fun queryRoutes() {
        with(binding) {
            if (!refreshLayout.isRefreshing) refreshLayout.isRefreshing = true
            viewModel?.queryRoutes(startCity ?: defaultCity, endCity, startName, endName, date)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the current selection and the list as they were.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> with(binding) {//出发地
                    // The fields are set before changeOutCityStart, so the query that its observer
                    // triggers already sees the new city and name.
                    val outCityAddModel = data?.getParcelableExtra<AddressModel>("out_city_add_data")
                    startCity = data?.getStringExtra("selected_city")
                    startName = outCityAddModel?.addName
                    viewModel?.changeOutCityStart(outCityAddModel)
                }

                1 -> with(binding) {//目的地
                    // Same order as the start case: endCity and endName come first, then
                    // changeOutCityEnd triggers the query.
                    val outCityAddModel = data?.getParcelableExtra<AddressModel>("out_city_add_data")
                    endCity = data?.getStringExtra("selected_city")
                    endName = outCityAddModel?.addName
                    viewModel?.changeOutCityEnd(outCityAddModel)
                }
            }
        }
    }

}
