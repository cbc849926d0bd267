/*
 * Moves the pocket UI into its claimable state when the observed value is 0, and ignores null and
 * every other value.
 */
package com.renranex.passenger.ui

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import com.airbnb.lottie.LottieAnimationView
import com.renranex.passenger.R
import com.renranex.passenger.util.setOnClickListenerWithDelay

class PocketStateObserver(private val activity: MainActivity) : Observer<Int?> {
    override fun onChanged(state: Int?) {

        if (null != state && state == 0) {

            // 可以领取
            activity.findViewById<LottieAnimationView>(R.id.lav_pocket).visibility = View.GONE
            activity.findViewById<LottieAnimationView>(R.id.lav_pocket_clicked).visibility = View.VISIBLE
            activity.findViewById<LottieAnimationView>(R.id.lav_pocket_clicked).playAnimation()

            // Tapping the clicked pocket asks the view model for the coupon.
            activity.findViewById<LottieAnimationView>(R.id.lav_pocket_clicked).setOnClickListenerWithDelay {
                activity.viewModel.getCoupon()
            }

            // Tapping the idle pocket, if it is shown again later, swaps back to the clicked view
            // with an animated transition but does not restart its animation.
            activity.findViewById<LottieAnimationView>(R.id.lav_pocket).setOnClickListenerWithDelay {
                TransitionManager.beginDelayedTransition(activity.findViewById<FrameLayout>(R.id.fl_container))

                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).visibility = View.GONE
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket_clicked).visibility = View.VISIBLE
            }
        }
    }
}
