/*
 * Shows the addresses the repository returns for one city and hands the tapped one back to the
 * caller. The first city comes from the intent. Tapping the city label opens CityListActivity, and
 * its result goes through showCity again. showCity records the city, puts it in the label and
 * replaces the list when the reply arrives, so the result intent names the city chosen last.
 */
package com.renranex.passenger.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.model.AddressModel
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.ui.adapter.OutCityAddAdapter
import com.renranex.passenger.util.getNetRepository
import com.renranex.passenger.util.myToast
import kotlinx.android.synthetic.main.activity_select_out_city_add.*
import org.jetbrains.anko.startActivityForResult

/**
 * Lists the intercity addresses of `selected_city`; the picked one goes back as `out_city_add_data`
 * with its city. `out_city_add_flag` 0 picks the start, 1 the end.
 */
class SelectOutCityAddActivity : AppCompatActivity(), ToolbarManager {
    override val toolbar by lazy { findViewById<Toolbar>(R.id.view_toolbar) }

    private var city: String? = null
    private val addAdapter = OutCityAddAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_out_city_add)
        // A missing flag reads as 0 and gives the start-point title; any other value gives the
        // end-point title.
        val title = if (intent.getIntExtra("out_city_add_flag", 0) == 0) R.string.select_start_point else R.string.select_end_point
        initToolbar(this, getString(title)) { onBackPressed() }
        addAdapter.bindToRecyclerView(rv_address)
        // position indexes the adapter's current data, so the result is a row of the list last
        // loaded by showCity.
        addAdapter.setOnItemClickListener { _, _, position ->
            setResult(Activity.RESULT_OK, Intent()
                .putExtra("out_city_add_data", addAdapter.data[position])
                .putExtra("selected_city", city))
            finish()
        }
        // Request code 0 is the only one this screen starts, so onActivityResult does not check
        // it.
        tv_city.setOnClickListener { startActivityForResult<CityListActivity>(0) }
        showCity(intent.getStringExtra("selected_city"))
    }

    private fun showCity(selected: String?) {
        city = selected
        tv_city.text = selected
        getNetRepository().queryOutCityAdd(selected).enqueue(object : CommonCallback<List<AddressModel>> {
            override fun onSuccess(model: List<AddressModel>?) {
                addAdapter.setNewData(model)
            }

            override fun onFailure(code: String?, message: String?) {
                // A failed query only toasts; the rows already shown stay.
                myToast(getString(R.string.net_error))
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) showCity(data?.getStringExtra("selected_city"))
    }
}
