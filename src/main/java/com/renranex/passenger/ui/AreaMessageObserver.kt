/*
 * Turns each result code posted to the observed LiveData into UI changes on the activity's two
 * Lottie pocket views inside fl_container. Code "00" shows an alert and removes the clicked pocket
 * only after that alert is dismissed. Codes "27" and "07", and anything else including null,
 * restore the looping idle pocket, hide the clicked one and show a toast whose text is chosen by
 * the code. Each of these branches calls beginDelayedTransition on fl_container before changing
 * visibility, so the swap animates.
 */
package com.renranex.passenger.ui

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import com.airbnb.lottie.LottieAnimationView
import com.renranex.passenger.R
import com.renranex.passenger.util.myToast
import org.jetbrains.anko.alert

class AreaMessageObserver(private val activity: MainActivity) : Observer<String?> {
    override fun onChanged(resultCode: String?) {

        when (resultCode) {
            "00" -> {//领取成功
                // show() returns the created dialog, which is kept so the dismiss listener can be
                // attached after it is displayed.
                val alertDialog = activity.alert("礼包已发送至指定手机号，请至\"钱包\"查看", "温馨提示") {
                    positiveButton(android.R.string.ok) { dialog ->
                        dialog.dismiss()
                    }
                }.show()

                // Runs on any dismissal, not only the OK button, so the clicked pocket is hidden
                // however the alert is closed.
                alertDialog.setOnDismissListener {
                    TransitionManager.beginDelayedTransition(activity.findViewById<FrameLayout>(R.id.fl_container))

                    activity.findViewById<LottieAnimationView>(R.id.lav_pocket_clicked).visibility = View.GONE
                    // Cancelling as well as hiding keeps the animation from running on while the
                    // view is gone.
                    activity.findViewById<LottieAnimationView>(R.id.lav_pocket_clicked).cancelAnimation()
                }
            }
            "27" -> {//不在活动时间内
                TransitionManager.beginDelayedTransition(activity.findViewById<FrameLayout>(R.id.fl_container))

                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).visibility = View.VISIBLE
                // Plays only the 0.6–0.9 progress segment, restarting at 0.6 on every pass,
                // forever, at 0.22 times normal speed; the "07" and fallback branches repeat this
                // idle setup unchanged.
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).setMinAndMaxProgress(0.6f, 0.9f)
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).repeatCount = ValueAnimator.INFINITE
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).repeatMode = ValueAnimator.RESTART
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).speed = 0.22f
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).playAnimation()

                activity.findViewById<LottieAnimationView>(R.id.lav_pocket_clicked).visibility = View.GONE
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket_clicked).cancelAnimation()
                myToast(activity, "不在活动时间内")
            }
            "07" -> {//当前区域没有活动
                // Same reset as the previous branch; only the toast text differs.
                TransitionManager.beginDelayedTransition(activity.findViewById<FrameLayout>(R.id.fl_container))

                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).visibility = View.VISIBLE
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).setMinAndMaxProgress(0.6f, 0.9f)
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).repeatCount = ValueAnimator.INFINITE
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).repeatMode = ValueAnimator.RESTART
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).speed = 0.22f
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).playAnimation()

                activity.findViewById<LottieAnimationView>(R.id.lav_pocket_clicked).visibility = View.GONE
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket_clicked).cancelAnimation()
                myToast(activity, "该区域暂未发放礼包")
            }
            else -> {//未知
                // Reached for null as well as unlisted codes, because the when has no null branch.
                println("MainActivity.initUI ${resultCode}")
                //更新红包显示或隐藏
                TransitionManager.beginDelayedTransition(activity.findViewById<FrameLayout>(R.id.fl_container))

                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).visibility = View.VISIBLE
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).setMinAndMaxProgress(0.6f, 0.9f)
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).repeatCount = ValueAnimator.INFINITE
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).repeatMode = ValueAnimator.RESTART
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).speed = 0.22f
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket).playAnimation()

                activity.findViewById<LottieAnimationView>(R.id.lav_pocket_clicked).visibility = View.GONE
                activity.findViewById<LottieAnimationView>(R.id.lav_pocket_clicked).cancelAnimation()
                myToast(activity, "领取失败")
            }
        }
    }
}
