/*
 * Applies each newly chosen point of interest to the activity's state and UI. The coordinates feed
 * the around-taxi query and the start location. The city drives the label, the service-phone query
 * and the menu reload. A one-time block guarded by hasShowAd loads ads and reports the user's
 * area, and it shows the pocket once the area update returns 0.
 */
package com.renranex.passenger.ui

import android.widget.TextView
import androidx.lifecycle.Observer
import com.renranex.passenger.R
import com.renranex.passenger.model.AdModel
import com.renranex.passenger.model.AroundTaxiParams
import com.renranex.passenger.model.PoiInfo
import com.renranex.passenger.util.convert2LatLng
import com.renranex.passenger.util.getAppConfig
import com.renranex.passenger.util.put
import com.google.gson.Gson
import com.uuch.adlibrary.bean.AdInfo

class PoiInfoObserver(private val activity: MainActivity) : Observer<PoiInfo> {
    override fun onChanged(info: PoiInfo?) {
        // A null info or point throws here, so the observer assumes both are set.
        val latLng = info?.point?.convert2LatLng()!!

        // Only the first call creates the params and starts around-car fetching; later calls
        // change the same object in place.
        if (null == activity.aroundTaxiParams) {
            activity.aroundTaxiParams = AroundTaxiParams(latLng.latitude, latLng.longitude, info.city)
            activity.startGetAroundCar()
        } else {
            activity.aroundTaxiParams!!.latitude = latLng.latitude
            activity.aroundTaxiParams!!.longitude = latLng.longitude
            activity.aroundTaxiParams!!.city = info.city
        }

        // The start location follows the same create-or-update pattern, using Baidu trace's LatLng
        // type.
        if (null == activity.startLocation) {
            activity.startLocation = com.baidu.trace.model.LatLng(latLng.latitude, latLng.longitude)
        } else {
            activity.startLocation!!.latitude = latLng.latitude
            activity.startLocation!!.longitude = latLng.longitude
        }

        activity.startPoiInfo = info
        activity.findViewById<TextView>(R.id.tv_city).text = info.city
        activity.viewModel.queryServiceTel(info.city)

        // isSameCity is true when the city is unchanged, so the menu is fetched only on a city
        // change.
        val isSameCity = activity.currentCity == info.city
        //更新菜单
        if (!(isSameCity)) {
            activity.currentCity = info.city
            activity.viewModel.getMenu(info.city)
        }

        // The flag is set before the requests, so later points skip this block even if the ad or
        // area request fails.
        if (!activity.hasShowAd) {
            activity.hasShowAd = true

            // 请求广告
            activity.viewModel.getAds(info.city, info.district).observe(activity, Observer { adModel: AdModel? ->

                val list = arrayListOf<AdInfo>()
                adModel?.ads?.forEach {
                    val adInfo = AdInfo()
                    adInfo.activityImg = it.image
                    adInfo.url = it.url

                    list.add(adInfo)
                }

                // Stores the ad model's pop field as JSON under splash_ad; a null model or null
                // field is written as the string "null".
                getAppConfig(activity).put("splash_ad" to Gson().toJson(adModel?.pop))

                // 展示广告弹框
                activity.showAdDialog(list)
            })

            activity.myProvince = info.province
            activity.myCity = info.city
            activity.myDistrict = info.district
            // The area update is sent only when province, city and district are all non-empty.
            if (!activity.myProvince.isNullOrEmpty() && !activity.myCity.isNullOrEmpty() && !activity.myDistrict.isNullOrEmpty()) {
                activity.viewModel.updateMyArea(activity.myProvince, activity.myCity, activity.myDistrict).observe(activity, Observer {
                    if (null != it && it == 0) {
                        activity.isShowPocket()
                        System.out.println("MainActivity.initUI :::  更新区域成功 : ")
                    } else {
                        System.out.println("MainActivity.initUI :::  更新区域失败")
                    }
                })
            }
        }
    }
}
