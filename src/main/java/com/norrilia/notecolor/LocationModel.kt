/*
 * Searches a place-name web service as the user types and exposes the matches as observable
 * Compose state. searchByName waits 300 ms in viewModelScope, reads searchedTitleText, builds a
 * query URL and enqueues a Retrofit call whose callback replaces locationSearchList. searchJob and
 * searchCall hold the latest pending work so that each new searchByName call can cancel what came
 * before. Text that Utils.isEmptyVal rejects clears the list without sending a request.
 */
package com.norrilia.notecolor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norrilia.notecolor.utils.Utils
import com.norrilia.notecolor.webservices.APIInterface
import com.norrilia.notecolor.webservices.ResponseModel

import java.net.URLEncoder

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LocationModel : ViewModel() {

    /**
     * Results shown by the UI; a successful response replaces the whole list, and the query asks
     * for at most 10 rows.
     */
    val locationSearchList = mutableStateListOf<ResponseModel.CityResponseData.Geoname>()

    /**
     * The query text is read only after the delay, so the value at that moment is what gets
     * searched.
     */
    val searchedTitleText: MutableState<String> = mutableStateOf("")

    private var searchJob: Job? = null
    private var searchCall: Call<ResponseModel.CityResponseData?>? = null

    // The search service and its account name; a run may point them elsewhere through the
    // "geonames.base_url" and "geonames.username" system properties.
    private val baseUrl: String get() = System.getProperty("geonames.base_url", "http://api.geonames.org/")
    private val userName: String get() = System.getProperty("geonames.username", "example_user")

    /**
     * A new Retrofit and OkHttpClient are built on every access, with a logger that records full
     * request and response bodies.
     */
    private val retrofit: Retrofit
        get() {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            val httpClient = OkHttpClient.Builder()
                .addInterceptor(logging)
            return Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build()).build()
        }

    fun searchByName() {
        try {
            // Cancelling restarts the 300 ms wait, so only text left unchanged that long is
            // searched. A request already enqueued is cancelled too, so its late answer cannot
            // replace the results for the newer text.
            searchJob?.cancel()
            searchCall?.cancel()
            searchJob = viewModelScope.launch {

                // Debounce: only search once typing has paused
                delay(300)
                if (!Utils.isEmptyVal(searchedTitleText.value)) {

                    // Both the typed text and the user name are URL-encoded; the other query terms
                    // are fixed.
                    val fullURL =
                        baseUrl + "searchJSON?name_startsWith=" + URLEncoder.encode(searchedTitleText.value, "UTF-8") + "&featureClass=P&maxRows=10&lang=en&username=" + URLEncoder.encode(userName, "UTF-8")

                    // The call is stored before it is enqueued so that a later searchByName can
                    // cancel it.
                    retrofit.create(APIInterface::class.java).getCityListData(fullURL).also { searchCall = it }.enqueue(
                        object : Callback<ResponseModel.CityResponseData?> {
                            override fun onResponse(
                                call: Call<ResponseModel.CityResponseData?>,
                                response: Response<ResponseModel.CityResponseData?>
                            ) {
                                // Drops the answer of a call that a newer search has cancelled.
                                if (call.isCanceled) return
                                // A null body or a null geonames field leaves the current list
                                // unchanged.
                                response.body()?.let {
                                    it.geonames?.let { geonames ->

                                        locationSearchList.clear()
                                        locationSearchList.addAll(geonames)

                                    }
                                }

                            }

                            override fun onFailure(
                                call: Call<ResponseModel.CityResponseData?>, t: Throwable
                            ) {
                                // Failures caused by cancellation are ignored; any other failure
                                // empties the list.
                                if (call.isCanceled) return
                                t.printStackTrace()
                                locationSearchList.clear()
                            }
                        }
                    )
                } else {
                    locationSearchList.clear()
                }
            }
        } catch (e: Exception) {
           e.printStackTrace()
        }
    }


}
