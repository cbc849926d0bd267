// Stand-in for the ad dialog library: a plain dialog paging through the ads' images (Glide), with a close button.
package com.uuch.adlibrary

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.uuch.adlibrary.bean.AdInfo

class AdManager(private val activity: Activity, private val adInfos: List<AdInfo>) {
    interface OnImageClickListener {
        fun onImageClick(view: View?, ad: AdInfo)
    }

    private var pageTransformer: ViewPager.PageTransformer? = null
    private var padding = 44
    private var widthPerHeight = 0.75f
    private var backViewColor = 0
    private var dialogCloseable = true
    private var onImageClickListener: OnImageClickListener? = null
    private var onCloseClickListener: View.OnClickListener? = null
    private var dialog: Dialog? = null

    /**
     * setOverScreen, setAnimBackViewTransparent, setBounciness and setSpeed drop their arguments
     * in this stub and only return the manager, whereas the library's versions change how the
     * dialog is shown and animated.
     */
    fun setOverScreen(overScreen: Boolean) = this
    fun setPageTransformer(transformer: ViewPager.PageTransformer) = apply { pageTransformer = transformer }
    fun setPadding(padding: Int) = apply { this.padding = padding }
    fun setWidthPerHeight(widthPerHeight: Float) = apply { this.widthPerHeight = widthPerHeight }
    fun setBackViewColor(color: Int) = apply { backViewColor = color }
    fun setAnimBackViewTransparent(transparent: Boolean) = this
    fun setDialogCloseable(closeable: Boolean) = apply { dialogCloseable = closeable }
    fun setBounciness(bounciness: Double) = this
    fun setSpeed(speed: Double) = this
    fun setOnImageClickListener(listener: OnImageClickListener) = apply { onImageClickListener = listener }
    fun setOnCloseClickListener(listener: View.OnClickListener) = apply { onCloseClickListener = listener }

    /** [animType] is accepted and ignored: the dialog appears without animation. */
    fun showAdDialog(animType: Int) {
        val density = activity.resources.displayMetrics.density
        val width = activity.resources.displayMetrics.widthPixels - (2 * padding * density).toInt()
        val pager = ViewPager(activity).apply {
            layoutParams = LinearLayout.LayoutParams(width, (width / widthPerHeight).toInt())
            setPageTransformer(true, pageTransformer)
            adapter = object : PagerAdapter() {
                override fun getCount() = adInfos.size

                override fun isViewFromObject(view: View, item: Any) = view === item

                override fun instantiateItem(container: ViewGroup, position: Int): Any = ImageView(activity).also {
                    Glide.with(activity).load(adInfos[position].activityImg).into(it)
                    it.setOnClickListener { view -> onImageClickListener?.onImageClick(view, adInfos[position]) }
                    container.addView(it)
                }

                override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
            }
        }
        val close = ImageView(activity).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setOnClickListener(onCloseClickListener ?: View.OnClickListener { dismissAdDialog() })
        }
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = android.view.Gravity.CENTER
            setBackgroundColor(backViewColor)
            addView(pager)
            addView(close)
        }
        dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar).apply {
            setContentView(root)
            setCancelable(dialogCloseable)
            show()
        }
    }

    fun dismissAdDialog() {
        dialog?.dismiss()
    }
}
