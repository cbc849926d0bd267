/*
 * Pages a guide with one stretched image per entry of images; the last page also carries a
 * bottom-centred button that calls onButtonClick. Each page's view is itself the key returned from
 * instantiateItem, so isViewFromObject compares the view with that key and destroyItem casts the
 * key back to a View to remove it.
 */
package com.renranex.passenger.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.renranex.passenger.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

class GuideAdapter(private val images: List<Int>, private val onButtonClick: () -> Unit) : PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Every position but the last gets a plain image; with a single image, position 0 is also
        // the last index, so that only page shows the button.
        val view = if (position != images.lastIndex) {
            ImageView(container.context).apply {
                scaleType = ImageView.ScaleType.FIT_XY
                imageResource = images[position]
            }
        } else {
            container.context!!.frameLayout {
                layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

                imageView {
                    scaleType = ImageView.ScaleType.FIT_XY
                    setImageResource(images[position])
                }

                button {
                    backgroundResource = R.color.colorAccent
                    textColor = Color.WHITE
                    onClick { onButtonClick() }
                    text = "开启行程"
                }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) {
                    bottomMargin = dip(144)
                }
            }
        }
        // The page must be attached to the container here, because a PagerAdapter's
        // instantiateItem is expected to add the page itself.
        container.addView(view)
        return view
    }
}
