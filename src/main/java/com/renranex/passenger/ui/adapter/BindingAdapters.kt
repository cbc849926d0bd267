/*
 * Data-binding adapters for the "date" and "price" attributes on TextViews.
 */
package com.renranex.passenger.ui.adapter

import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.renranex.passenger.R
import com.renranex.passenger.model.PriceModel
import com.renranex.passenger.util.color
import org.jetbrains.anko.append
import java.util.Date

@BindingAdapter("date")
fun bindDate(view: TextView, date: Any) {
    // A Date prints as ISO date plus hour:minute. Any other value is cast to String, which throws
    // for non-strings.
    if (date is Date) view.text = "%tF %<tR".format(date) else view.text = date as String
}

@BindingAdapter("price")
fun bindPrice(view: TextView, model: PriceModel?) {
    // A null model leaves the previous text in place, while a null wyPrice throws.
    if (model != null) {
        val text = SpannableStringBuilder()
        text.append("预计\n")
        // AbsoluteSizeSpan with dip=true makes this 20dp, not 20px.
        text.append(model.wyPrice!!.toString(), ForegroundColorSpan(color(view.context, R.color.colorAccent)), AbsoluteSizeSpan(20, true))
        text.append("元")
        view.text = text
    }
}
