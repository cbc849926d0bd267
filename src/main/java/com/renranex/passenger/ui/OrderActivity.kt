/*
 * Screen showing two trip-list fragments in a ViewPager with matching tabs. The pages list pairs
 * each tab title with its fragment, and the inner adapter reads position, count and title from it,
 * so list order is tab order.
 */
package com.renranex.passenger.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import com.google.android.material.tabs.TabLayout
import org.jetbrains.anko.find

class OrderActivity : AppCompatActivity(), ToolbarManager {
    /**
     * Lazy, so the lookup waits until onCreate has set the content view.
     */
    override val toolbar by lazy { find<Toolbar>(R.id.view_toolbar) }
    /**
     * Each fragment is created once per activity instance, when this property is initialized.
     */
    private val pages = arrayListOf(
        "当前行程" to UnfinishedOrderFragment(),
        "历史行程" to FinishedOrderFragment()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        initToolbar(this, "行程记录") { onBackPressed() }
        initView()
    }

    private fun initView() {
        // The adapter is set on the next line; TabLayout listens for adapter changes and fills its
        // tabs once it arrives.
        find<TabLayout>(R.id.tab_container).setupWithViewPager(find(R.id.view_pager))
        find<ViewPager>(R.id.view_pager).adapter = MyOrderViewPagerAdapter(supportFragmentManager)
    }

    inner class MyOrderViewPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        /**
         * Returns the same fragment instance stored in pages for that position.
         */
        override fun getItem(position: Int) = pages[position].second

        override fun getCount() = pages.size

        override fun getPageTitle(position: Int) = pages[position].first
    }
}
