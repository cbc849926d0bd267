/*
 * Binds map POI items into address rows, using each item's title as the name and its snippet as
 * the address.
 */
package com.renranex.passenger.ui.adapter

import com.amap.api.services.core.PoiItem
import com.renranex.passenger.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AddressListAdapter(list: List<PoiItem>?)
    : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_address_info, list) {

    override fun convert(helper: BaseViewHolder?, item: PoiItem?) {
        helper?.setText(R.id.tv_name, item?.title)
        helper?.setText(R.id.tv_address, item?.snippet)
        // A null or empty cityCode picks the history flag; any other value picks the location
        // flag.
        helper?.setImageResource(R.id.iv_flag,
            if (item?.cityCode.isNullOrEmpty()) R.drawable.ic_flag_history else R.drawable.ic_flag_location)
    }
}
