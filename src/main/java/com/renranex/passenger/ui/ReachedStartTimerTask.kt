/*
 * Counts up how long the driver has waited at the pickup point. Each timer tick rewrites the
 * subtitle on the UI thread and then raises the caller's shared counter.
 */
package com.renranex.passenger.ui

import android.widget.TextView
import com.renranex.passenger.R
import com.renranex.passenger.util.formatTime
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * 到达上车点, 弹出司机已等候定时任务
 */
class ReachedStartTimerTask(private val activity: TripActivity,
                            private val arrivedTime: Ref.LongRef
) : TimerTask() {

    override fun run() {
        activity.runOnUiThread {
            val view = activity.findViewById<TextView>(R.id.tv_state_subtitle)
            view.text = "司机已等待" + (arrivedTime.element.formatTime()) + "，请尽快上车"
            // The counter rises after it is shown, so the first tick displays the value the caller
            // started from.
            arrivedTime.element++
        }
    }
}
