/*
 * Keeps the ride form in the activity-scoped MainViewModel and asks for a new price whenever the
 * start, end, mode or person count changes. Taps on the form either open another activity for a
 * result or show a list dialog whose choice is written back to MainViewModel. The call button
 * hands the collected fields to a fragment-scoped CreateOrderViewModel. A generated order opens
 * TripActivity with its id, and any other result becomes a failure toast.
 */
package com.renranex.passenger.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renranex.passenger.R
import com.renranex.passenger.databinding.FragmentJtaxiBinding
import com.renranex.passenger.model.OrderGeneratedModel
import com.renranex.passenger.util.getSharedPreferences
import com.renranex.passenger.util.myToast
import com.renranex.passenger.viewmodel.CreateOrderViewModel
import com.renranex.passenger.viewmodel.MainViewModel
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import java.util.Calendar
import java.util.Date

/**
 * The ride form shared by the tabs 1 to 3 over the activity's [MainViewModel]; [bookType] is the
 * order's type (2 专车, 3 快车, 4 出租). Start, end and passenger come back through
 * MainActivity.onActivityResult.
 */
open class JTaxiFragment(private val bookType: Int) : Fragment(), View.OnClickListener {
    lateinit var binding: FragmentJtaxiBinding
    /**
     * Scoped to the activity, so results that MainActivity writes land here as well;
     * orderViewModel below belongs to this fragment alone.
     */
    private val viewModel by lazy { ViewModelProviders.of(requireActivity()).get(MainViewModel::class.java) }
    private val orderViewModel by lazy { ViewModelProviders.of(this).get(CreateOrderViewModel::class.java) }
    /** The driver the order goes to, when one was scanned. */
    protected var fromOwnerId: String? = null
    private val modes = arrayOf("经济型", "舒适型", "商务型")
    private val demands = arrayOf("无特殊要求", "携带宠物", "携带大件行李", "需要儿童座椅")
    /**
     * Offsets in minutes, matched by index to the four time choices in onClick: choice 2 adds 60
     * minutes.
     */
    private val minutesLater = intArrayOf(0, 30, 60, 120)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentJtaxiBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@JTaxiFragment.viewModel
            onClickListener = this@JTaxiFragment
        }
        val tvPassenger = binding.root.findViewById<TextView>(R.id.tv_passenger)
        tvPassenger.setOnClickListener(this)
        // Any change of the points, mode or persons asks for the price again.
        val onFormChanged = Observer<Any?> { queryPrice() }
        with(viewModel) {
            startPoi.observe(viewLifecycleOwner, onFormChanged)
            endPoi.observe(viewLifecycleOwner, onFormChanged)
            selectedMode.observe(viewLifecycleOwner, onFormChanged)
            selectedPerson.observe(viewLifecycleOwner, onFormChanged)
            // Shows the first element of the passenger value, or a prompt when none is set.
            passenger.observe(viewLifecycleOwner, Observer { tvPassenger.text = it?.get(0) ?: "换乘车人" })
        }
        orderViewModel.orderData.observe(viewLifecycleOwner, Observer {
            if (it is OrderGeneratedModel) requireActivity().startActivity<TripActivity>("order_id" to it.id)
            else myToast("下单失败($it)")
        })
        return binding.root
    }

    private fun queryPrice() {
        // Without a start nothing is queried, and with a start but no end the price is cleared
        // through changePrice(null). Only with both points is a query sent, with the person count
        // defaulting to 1.
        val start = viewModel.startPoi.value ?: return
        val end = viewModel.endPoi.value ?: return viewModel.changePrice(null)
        viewModel.queryPrice(start.point, end.point, start.city, start.district, bookType,
            mode(), viewModel.selectedPerson.value ?: 1)
    }

    /** The chosen mode as 1, 2 or 3; 1 until one is chosen. */
    private fun mode() = modes.indexOf(viewModel.selectedMode.value).coerceAtLeast(0) + 1

    private fun choose(items: Array<String>, onChosen: (Int) -> Unit) {
        // The callback gets the zero-based index of the tapped item, so for tv_num index 2 becomes
        // 3 persons.
        AlertDialog.Builder(requireContext()).setItems(items) { _, which -> onChosen(which) }.show()
    }

    override fun onClick(v: View) {
        val activity = requireActivity()
        val start = viewModel.startPoi.value
        when (v.id) {
            R.id.tv_start -> activity.startActivityForResult(activity.intentFor<SelectOriginActivity>("point" to start?.point), MainActivity.REQUEST_CODE_START)
            R.id.tv_end -> activity.startActivityForResult(activity.intentFor<SelectAddActivity>("city" to start?.city, "point" to start?.point), MainActivity.REQUEST_CODE_END)
            R.id.tv_passenger -> activity.startActivityForResult(activity.intentFor<PassengerActivity>(), MainActivity.REQUEST_CODE_PASSENGER)
            R.id.tv_num -> choose(Array(4) { "${it + 1}人" }) { viewModel.selectPersonNum(it + 1) }
            R.id.tv_mode -> choose(modes) { viewModel.selectMode(modes[it]) }
            R.id.tv_demand -> choose(demands) { viewModel.selectDemand(demands[it]) }
            R.id.tv_time -> {
                // Booking times count from the network time; "现在" is a ride now (type 0).
                val time = viewModel.getTime()
                // The observer removes itself on its first delivery, so one tap opens one dialog
                // even if the time LiveData emits again.
                time.observe(viewLifecycleOwner, object : Observer<Calendar> {
                    override fun onChanged(now: Calendar) {
                        time.removeObserver(this)
                        choose(arrayOf("现在", "30分钟后", "1小时后", "2小时后")) {
                            viewModel.setUseCarTimeType(if (it == 0) 0 else 1)
                            // Choosing "2小时后" gives index 3, so the type is 1 and the date lies
                            // 120 × 60000 = 7,200,000 ms after the fetched time.
                            viewModel.selectDate(Date(now.timeInMillis + minutesLater[it] * 60000L))
                        }
                    }
                })
            }
            R.id.btn_call -> {
                val passenger = viewModel.passenger.value
                // The booked flag is true only for use-car time type 1. The date is written as
                // year-month-day then hours:minutes, with %< reusing the same argument. The phone
                // comes from the "phone_num" preference saved at login, and the passenger's first
                // two elements are passed on.
                orderViewModel.createOrder(start!!, viewModel.endPoi.value!!,
                    viewModel.useCarTimeType.value == 1, viewModel.selectedDate.value?.let { "%tF %<tR".format(it) },
                    activity.getSharedPreferences().getString("phone_num", null), passenger?.get(0), passenger?.get(1),
                    bookType, viewModel.selectedPerson.value ?: 1, null, mode(),
                    viewModel.selectedDemand.value, null, fromOwnerId)
            }
        }
    }
}
