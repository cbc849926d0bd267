// Stand-in for the ad dialog library's ad: image and link.
package com.uuch.adlibrary.bean

class AdInfo {
    var activityImg: String? = null
    var url: String? = null
}
