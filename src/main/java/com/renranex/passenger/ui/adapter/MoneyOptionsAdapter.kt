/*
 * Shows amount strings as checkable options with one checked position, which starts at 0 so the
 * first option is preselected.
 */
package com.renranex.passenger.ui.adapter

import com.renranex.passenger.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MoneyOptionsAdapter(list: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_money_option, list) {

    private var checkedPosition = 0

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.tv_money, item)
        helper.setChecked(R.id.tv_money, helper.adapterPosition == checkedPosition)
    }

    fun check(position: Int) {
        checkedPosition = position
        // Rebinds every row so the old and new choices both redraw.
        notifyDataSetChanged()
    }

    /**
     * Drops the last character, so an option of 50元 returns 50; a negative position yields null.
     */
    fun getCheckedMoney(): String? = if (checkedPosition >= 0)
        data[checkedPosition].dropLast(1)
    else null

}
