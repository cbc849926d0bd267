// Stand-in for Baidu trace's LatLng: a plain coordinate pair.
package com.baidu.trace.model

class LatLng(var latitude: Double, var longitude: Double)
