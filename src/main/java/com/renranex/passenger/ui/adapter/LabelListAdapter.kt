/*
 * Lays out label chips, one item_label per entry, forwarding clicks on the label and storing the
 * entry id as that view's tag.
 */
package com.renranex.passenger.ui.adapter

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.renranex.passenger.R
import com.renranex.passenger.model.LabelModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.dip

class LabelListAdapter(list: List<LabelModel>) : BaseQuickAdapter<LabelModel, BaseViewHolder>(R.layout.item_label, list) {

    override fun convert(helper: BaseViewHolder, item: LabelModel?) {
        helper.setText(R.id.label, item?.content)
                .addOnClickListener(R.id.label)
                .setTag(R.id.label, item?.id)
        val view = helper.getView<View>(R.id.label)
        // The cast assumes the label's parent in item_label is a FrameLayout; any other parent
        // type throws ClassCastException.
        val params = view.layoutParams as FrameLayout.LayoutParams
        // 偶数位置靠右、奇数位置靠左，形成两列
        if (helper.adapterPosition % 2 == 0) {
            params.gravity = Gravity.END
            // The opposite margin is zeroed too, since a recycled holder may still carry the other
            // column's values.
            params.marginEnd = view.context.dip(8)
            params.marginStart = 0
        } else {
            params.gravity = Gravity.START
            params.marginStart = view.context.dip(8)
            params.marginEnd = 0
        }
        view.layoutParams = params
    }

}
