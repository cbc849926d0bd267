/*
 * Renders fund-history entries, each as a row with a type label, signed amount, time and source.
 */
package com.renranex.passenger.ui.adapter

import com.renranex.passenger.R
import com.renranex.passenger.model.BalanceModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CapitalDetailsAdapter : BaseQuickAdapter<BalanceModel.Detail, BaseViewHolder>(R.layout.item_fund) {

    override fun convert(helper: BaseViewHolder, item: BalanceModel.Detail?) {
        // listType 0, 3 and 4 map to labels, and other values leave the type blank. incomeType 1
        // gets a minus sign, otherwise a plus, e.g. money 5.0 with incomeType 1 shows "-5.00".
        helper.setText(R.id.tv_type, when (item?.listType) {0 -> "车费"; 3 -> "充值"; 4 -> "提现"; else -> ""})
            .setText(R.id.tv_fund, if (item?.incomeType == 1) "-%.2f".format(item.money) else "+%.2f".format(item?.money))
            .setText(R.id.tv_time, item?.createTime)
            .setText(R.id.tv_detail, item?.source)
    }
}
