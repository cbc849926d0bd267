package com.renranex.passenger.model

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of the city list: a letter header, or a city whose text is its name.
 */
class CitySectionEntity : SectionEntity<String> {
    var cityName: String? = null
    var cityCode: String? = null
    var point: String? = null
    var pinyin: String? = null

    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)

    constructor(cityName: String?, cityCode: String?, point: String?, pinyin: String?) : super(cityName) {
        this.cityName = cityName
        this.cityCode = cityCode
        this.point = point
        this.pinyin = pinyin
    }
}
