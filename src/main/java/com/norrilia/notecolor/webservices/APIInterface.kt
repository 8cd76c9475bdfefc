/*
 * A Retrofit interface whose one call fetches city data from a URL passed with each call instead
 * of a fixed path.
 */
package com.norrilia.notecolor.webservices

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface APIInterface {
    @GET
    fun getCityListData(@Url url: String): Call<ResponseModel.CityResponseData?>
}
