/*
 * Gson fills these classes by field name, so each property must match a key in the answer. Every
 * field is nullable because a key may be missing, and coordinates arrive as strings.
 */
package com.norrilia.notecolor.webservices

/**
 * The GeoNames search answer, read by Gson.
 */
class ResponseModel {
    data class CityResponseData(val geonames: List<Geoname>?) {
        data class Geoname(
            val name: String?,
            val adminName1: String?,
            val countryName: String?,
            val lat: String?,
            val lng: String?
        )
    }
}
