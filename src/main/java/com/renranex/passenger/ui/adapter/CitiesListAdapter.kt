/*
 * Section adapter for the city list: header rows show the section header and other rows show the
 * city.
 */
package com.renranex.passenger.ui.adapter

import com.renranex.passenger.R
import com.renranex.passenger.model.CitySectionEntity
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CitiesListAdapter(list: List<CitySectionEntity>)
    : BaseSectionQuickAdapter<CitySectionEntity, BaseViewHolder>(R.layout.item_city_info, R.layout.item_city_head, list) {

    override fun convertHead(helper: BaseViewHolder?, item: CitySectionEntity?) {
        helper?.setText(R.id.tv_city_head, item?.header)
    }

    override fun convert(helper: BaseViewHolder?, item: CitySectionEntity) {
        // The entity's t field holds the city name text.
        helper?.setText(R.id.tv_city_name, item.t)
        // Stores point as the root view's tag, so code holding the row view can read the city's
        // point back without the list.
        helper?.setTag(R.id.root, item.point)
    }
}
