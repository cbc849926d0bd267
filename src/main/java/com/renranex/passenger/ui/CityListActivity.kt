/*
 * Lets the user pick a city and returns the pick to the calling activity. City groups are read
 * from the bundled city.json with Gson and flattened into one list, where each group's letter
 * header row comes before its cities. That list feeds a RecyclerView, a text filter and a side
 * letter bar. The filter rebuilds a smaller list with only the headers it needs. The letter bar
 * scrolls to a header's row in whatever list is shown. Tapping a tagged row ends the activity with
 * RESULT_OK, the tag as "city_center_point" and the row's name as "selected_city".
 */
package com.renranex.passenger.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renranex.passenger.R
import com.renranex.passenger.model.CitiesModel
import com.renranex.passenger.model.CitySectionEntity
import com.renranex.passenger.ui.adapter.CitiesListAdapter
import com.renranex.passenger.ui.widget.slidebar.SlideBar
import com.renranex.passenger.util.setDivider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CityListActivity: AppCompatActivity() {

    private var citiesAdapter: CitiesListAdapter? = null
    /**
     * The full flattened list. The search and the letter bar always look rows up in this list,
     * even while the adapter shows a filtered subset.
     */
    private lateinit var cities: List<CitySectionEntity>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_list)
        initView()

    }

    private fun initView() {
        if (citiesAdapter == null) {
            val citiesModel: List<CitiesModel> =
                assets.open("city.json").reader(Charsets.UTF_8).use { Gson().fromJson(it, object : TypeToken<List<CitiesModel>>() {}.type) }
            cities = convertCities(citiesModel)
            citiesAdapter = CitiesListAdapter(cities)
            citiesAdapter?.setOnItemClickListener { adapter, view, position ->
                if (view.tag != null) {
                    val intent = Intent()
                    intent.putExtra("city_center_point", view.tag as String)
                    intent.putExtra("selected_city", view.findViewById<TextView>(R.id.tv_city_name).text.toString())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    // Called after finish so the closing screen slides out instead of using the
                    // default exit animation.
                    overridePendingTransition(R.anim.no_anim, R.anim.push_buttom_out)
                }
            }
            citiesAdapter!!.bindToRecyclerView(findViewById(R.id.rv_cities_list))
            setDivider(findViewById(R.id.rv_cities_list), 1)
        }
        citiesAdapter?.setNewData(cities)
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            onBackPressed()
        }
        findViewById<EditText>(R.id.et_input_city).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each entry whose cityName contains the text is added. Its header is the first letter
            // of its pinyin, and that header is inserted just before it unless already present.
            // For example, two matches with pinyin "hangzhou" and "huzhou" give [h, hangzhou,
            // huzhou]. The header is added once, before the first match. Empty text matches every
            // named entry, so the full list comes back.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val cityStr = s.toString()
                val citiesSearch = arrayListOf<CitySectionEntity>()
                for (city in cities) {
                    if (city.cityName?.contains(cityStr) ?: false) {
                        citiesSearch.add(city)
                        for (inner in cities) {
                            val header = city.pinyin?.substring(0, 1)
                            if (inner.isHeader && inner.header == header) {
                                if (!citiesSearch.any { it.header == header }) citiesSearch.add(
                                    citiesSearch.indexOf(city),
                                    inner
                                )
                            }
                        }
                    }
                }
                citiesAdapter?.setNewData(citiesSearch)
            }

        })
        // Joins the header letters in list order, in upper case. Headers a, b, c give "ABC".
        findViewById<SlideBar>(R.id.slide_bar).indexStr = cities.filter { it.isHeader }.fold("") { letters, cityEntity -> letters + cityEntity.header!!.toUpperCase() }
        val layoutManager = findViewById<RecyclerView>(R.id.rv_cities_list).layoutManager as LinearLayoutManager
        findViewById<SlideBar>(R.id.slide_bar).setOnIndexChangedListener { letter ->
            // The rows the list shows, filtered by a search or not; a letter whose header they lack
            // gives -1, which scrolls nowhere.
            val citiesList = citiesAdapter!!.data
            // Lower-cases the bar's letter so it can match the headers, which are stored in lower
            // case.
            val city = cities.first { it.header == letter.toLowerCase() }
            val headerPosition = citiesList.indexOf(city)
            layoutManager.scrollToPositionWithOffset(headerPosition, 0)
        }
    }

    /**
     * Each group gives one header row, from its firstLetter, followed by its cities in order. Two
     * groups of three and two cities give seven rows.
     */
    private fun convertCities(cities: List<CitiesModel>): List<CitySectionEntity> {
        val citiesList = arrayListOf<CitySectionEntity>()
        cities.forEach {
            citiesList.add(CitySectionEntity(true, it.firstLetter))
            it.cities.forEach {
                citiesList.add(
                    CitySectionEntity(
                        it.cityName,
                        it.cityCode, it.point, it.pinyin
                    )
                )
            }
        }

        return citiesList
    }

}
