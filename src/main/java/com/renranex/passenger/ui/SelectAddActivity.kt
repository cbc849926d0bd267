/*
 * Fills an AddressListAdapter from SelectAddViewModel's POI searches and returns the tapped entry.
 * Two sources feed the same onResult observer: one nearby search from the "point" extra at start,
 * and a keyword search in the "city" extra after each non-blank text change. The list shows
 * whichever result reaches the observer last.
 */
package com.renranex.passenger.ui

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.services.poisearch.PoiResult
import com.renranex.passenger.R
import com.renranex.passenger.ui.adapter.AddressListAdapter
import com.renranex.passenger.util.convert2LatLonPoint
import com.renranex.passenger.viewmodel.SelectAddViewModel
import kotlinx.android.synthetic.main.activity_select_add.*

/**
 * Searches places by keyword in the "city" extra (places near the "point" extra until a keyword is
 * typed); the picked one returns as "end_poi_info".
 */
class SelectAddActivity : BaseActivity<SelectAddViewModel>() {

    override fun getLayoutResID() = R.layout.activity_select_add

    override fun initUI() {
        // With no "city" extra, the search uses an empty city.
        val city = intent.getStringExtra("city") ?: ""
        val adapter = AddressListAdapter(null)
        adapter.setOnItemClickListener { _, _, position ->
            setResult(Activity.RESULT_OK, Intent().putExtra("end_poi_info", adapter.data[position]))
            finish()
        }
        rv_address.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(rv_address)
        // A null result empties the list by giving the adapter null pois.
        val onResult = Observer<PoiResult> { adapter.setNewData(it?.pois) }
        // Without a "point" extra, no nearby search runs and the list starts empty.
        intent.getStringExtra("point")?.let { viewModel.getPoiByPoint(it.convert2LatLonPoint(), "").observe(this, onResult) }
        et_keyword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Blank text starts no search and leaves the last results shown; the keyword is
                // trimmed before the search.
                if (!s.isNullOrBlank()) viewModel.getPoiByCategory(city, s.toString().trim(), "").observe(this@SelectAddActivity, onResult)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        btn_cancel.setOnClickListener { onBackPressed() }
    }
}
