package com.renranex.passenger.model

/**
 * A letter's group of cities in assets/city.json; points are "lat,lng".
 */
class CitiesModel(val firstLetter: String?, val cities: List<City>) {
    class City(val cityName: String?, val cityCode: String?, val point: String?, val pinyin: String?)
}
