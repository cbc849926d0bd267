// Stand-in for AMap's marker animations: duration and listener only.
package com.amap.api.maps.model.animation

abstract class Animation {
    interface AnimationListener {
        fun onAnimationStart()
        fun onAnimationEnd()
    }

    internal var durationMillis = 500L
    internal var animationListener: AnimationListener? = null

    fun setDuration(duration: Long) {
        durationMillis = duration
    }

    fun setAnimationListener(listener: AnimationListener?) {
        animationListener = listener
    }
}

/**
 * Both alpha values are ignored here, while AMap fades the marker between them.
 */
class AlphaAnimation(fromAlpha: Float, toAlpha: Float) : Animation()
