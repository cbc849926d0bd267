/*
 * Default methods for a screen that owns a toolbar. initToolbar sets the title, back arrow and
 * action-bar role, and attachToScroll slides the toolbar out while a list scrolls up and back in
 * otherwise.
 */
package com.renranex.passenger.manager

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

/**
 * 界面顶部 [toolbar] 的标题、返回按钮与随列表滚动的隐藏/显示
 */
interface ToolbarManager {
    val toolbar: Toolbar

    /**
     * @param showNavigation 显示返回按钮, 点击时调用 [navigationClick]
     * @param showMenu 作为界面的 ActionBar, 显示界面的选项菜单
     */
    fun initToolbar(
        activity: AppCompatActivity,
        title: String,
        showNavigation: Boolean = true,
        showMenu: Boolean = true,
        navigationClick: () -> Unit = {}
    ) {
        toolbar.title = title
        if (showNavigation) {
            // Progress 1 draws the drawable as a back arrow instead of the three-line menu icon.
            toolbar.navigationIcon = DrawerArrowDrawable(activity).apply { progress = 1f }
        }
        if (showMenu) activity.setSupportActionBar(toolbar)
        // Set after setSupportActionBar, which replaces the navigation listener.
        toolbar.setNavigationOnClickListener { navigationClick() }
    }

    /** 列表向上滚动时隐藏 toolbar, 向下滚动时显示 */
    fun attachToScroll(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy is positive when content moves up. A dy of zero, which RecyclerView also
                // sends after layout, counts as showing.
                if (dy > 0) slideExit(toolbar) else slideEnter(toolbar)
            }
        })
    }

    fun slideEnter(view: View) {
        // translationY is below zero during an exit, so a reverse scroll can bring the toolbar
        // back midway.
        if (view.translationY < 0f) view.animate().translationY(0f)
    }

    fun slideExit(view: View) {
        // The toolbar only exits from rest, so repeated scroll events don't restart the animation.
        // For example, a 56-pixel toolbar slides to -56.
        if (view.translationY == 0f) view.animate().translationY(-view.height.toFloat())
    }
}
