package com.renranex.passenger.ui

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.renranex.passenger.R
import com.renranex.passenger.util.color
import com.renranex.passenger.util.formatTime
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.append
import java.util.TimerTask

// Shows the remaining time until the unaccepted order is closed and counts it down by one each run
class TripActivityWaitingTimerTask(
    private val activity: TripActivity,
    private val cancelTime: Ref.LongRef
) : TimerTask() {

    override fun run() {
        // TimerTask runs off the main thread, so the view update and the decrement are both posted
        // to the UI thread.
        activity.runOnUiThread {
            activity.findViewById<TextView>(R.id.tv_state_subtitle).text = SpannableStringBuilder().apply {
                append(cancelTime.element.formatTime(), ForegroundColorSpan(activity.color(R.color.colorAccent)))
                append("后无人抢单，订单将自动关闭")
            }
            // The count drops after drawing, so the first run shows the starting value; the shared
            // Ref lets the owner read the current count.
            cancelTime.element -= 1
        }
    }
}
