/*
 * Shows an account-details screen with two tabs, one per entry in a fixed list of title and
 * fragment pairs that a pager adapter serves by position. onCreate must set the layout before
 * anything looks up views. It then hands the BalanceModel from the starting intent to the shared
 * view model, sets the toolbar with a back action, and links the tab strip to the pager. The tab
 * strip takes its titles from the adapter's page titles.
 */
package com.renranex.passenger.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.model.BalanceModel
import com.renranex.passenger.viewmodel.CapitalDetailsViewModel
import com.google.android.material.tabs.TabLayout

class CapitalDetailsActivity :
    AppCompatActivity(), ToolbarManager {

    companion object {
        /**
         * Intent extra key under which the caller passes the BalanceModel that onCreate hands to
         * the view model.
         */
        const val CAPITAL_DATA = "capital_data"
    }

    private lateinit var viewModel: CapitalDetailsViewModel
    override val toolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.view_toolbar) }
    /**
     * List order sets tab order. The adapter's position is the index into this list, so index 0 is
     * the first tab.
     */
    private val pages: ArrayList<Pair<String, Fragment>> = arrayListOf(
        "消费明细" to ConsumptionFragment(),
        "充值明细" to RechargeFragment()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capital_details)
        viewModel =
            ViewModelProviders.of(this).get(CapitalDetailsViewModel::class.java)
        // getParcelableExtra gives null when the extra is missing, and that null goes straight to
        // setCapitalData.
        viewModel.setCapitalData(intent.getParcelableExtra<BalanceModel>(CAPITAL_DATA))
        initToolbar(this,"账户明细") {
            onBackPressed()
        }
        initView()
    }

    private fun initView() {
        // With the default auto-refresh, setupWithViewPager listens for adapter changes, so the
        // tabs are filled in once the adapter is set just below.
        findViewById<TabLayout>(R.id.tab_container).setupWithViewPager(
            findViewById(
                R.id.view_pager
            )
        )
        findViewById<ViewPager>(R.id.view_pager).adapter =
            CapitalDetailsPagerAdapter(supportFragmentManager)
    }

    inner class CapitalDetailsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return pages[position].second
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return pages[position].first
        }
    }
}
