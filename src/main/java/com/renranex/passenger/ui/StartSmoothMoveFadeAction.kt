/*
 * Trims the track in the same way as the non-fading variant, with a non-null overlay and a total
 * duration of 9. It then fades in the car marker over one second after rotating it to direction,
 * or to 0 when direction is null. The overlay's move starts only in the fade's onAnimationEnd, so
 * the car appears before it moves.
 */
package com.renranex.passenger.ui

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.MovingPointOverlay

private class StartSmoothMoveFadeAction(
    private val activity: MainActivity,
    private val points: MutableList<LatLng>,
    private val smoothMarker: MovingPointOverlay,
    private val marker: Marker?,
    private val direction: Float?
) : () -> Unit {
    override fun invoke() {
        // 取轨迹的起点
        val lng = points[0]
        points.apply {
            // 设置途径点，此LatLng必须在latlngs中
            // 第一参数表示此LatLng在数组中的位置，第二参数表示LatLng
            // 将此点设置到轨迹中，若轨迹中不存在此点对应的位置，将不绘制轨迹。故需数组中存在此点，或者插入此点
            val pair = SpatialRelationUtil.calShortestDistancePoint(
                this,
                lng
            )
            set(pair.first, lng)
            val subList = subList(
                pair.first,
                size
            )
            smoothMarker.setPoints(subList)
        }
        smoothMarker.setTotalDuration(9)
        // Alpha goes from 0, invisible, to 1, opaque, over 1000 ms.
        val alphaAnimation = AlphaAnimation(0f, 1f).apply {
            setDuration(1000)
        }
        marker?.apply {
            rotateAngle = direction ?: 0f
            setAnimation(alphaAnimation)

            //这里也需要顺序执行动画  -》开始-》移动车辆marker
            startAnimation()
        }
        // 顺序执行动画
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart() {

            }

            override fun onAnimationEnd() {
                // The move start is posted to the UI thread from the animation callback.
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        smoothMarker.startSmoothMove()
                    }

                })
            }

        })

    }
}
