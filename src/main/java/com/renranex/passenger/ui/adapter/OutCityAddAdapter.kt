/*
 * Binds saved addresses into item_out_city_add rows, putting addName in tv_order_day and the full
 * address in tv_address.
 */
package com.renranex.passenger.ui.adapter

import com.renranex.passenger.R
import com.renranex.passenger.model.AddressModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OutCityAddAdapter : BaseQuickAdapter<AddressModel, BaseViewHolder>(R.layout.item_out_city_add) {

    override fun convert(helper: BaseViewHolder, item: AddressModel) {
        helper
                .setText(R.id.tv_order_day, item.addName)
                .setText(R.id.tv_address, item.address)
    }

}
