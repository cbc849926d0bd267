// Stand-in for the ad dialog library's page transformer: pages shrink and fade as they leave.
package com.uuch.adlibrary.transformer

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.max

class ZoomOutPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        if (position < -1 || position > 1) {
            view.alpha = 0f
            return
        }
        val scale = max(MIN_SCALE, 1 - abs(position))
        val vertMargin = view.height * (1 - scale) / 2
        val horzMargin = view.width * (1 - scale) / 2
        view.translationX = if (position < 0) horzMargin - vertMargin / 2 else -horzMargin + vertMargin / 2
        view.scaleX = scale
        view.scaleY = scale
        view.alpha = MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
    }

    private companion object {
        const val MIN_SCALE = 0.85f
        const val MIN_ALPHA = 0.5f
    }
}
