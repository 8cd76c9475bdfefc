/*
 * Lets the user search places by name and returns the chosen place to the calling activity as a
 * result. The query lives in the view model's searchedTitleText. Every edit in the app bar, and
 * the close action, writes that text and calls searchByName. The list drawn here reads
 * locationSearchList, so new results appear on recomposition. A tap on a row goes to
 * onDoneClickPerform, which packs a label and coordinates into an intent, sets RESULT_OK and
 * finishes, while both back paths finish without setting a result.
 */
package com.norrilia.notecolor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norrilia.notecolor.adapter.LocationSearchItems
import com.norrilia.notecolor.appbaraction.SearchAppBar
import com.norrilia.notecolor.components.NoDataView
import com.norrilia.notecolor.ui.theme.NoteToDoListNoteTheme
import com.norrilia.notecolor.ui.theme.ColorF9FAFD
import com.norrilia.notecolor.utils.AppEnum
import com.norrilia.notecolor.utils.Utils
import com.norrilia.notecolor.webservices.ResponseModel
import com.google.android.gms.maps.model.LatLng
import ir.kaaveh.sdpcompose.sdp

class MapsSearchActivity : BaseActivity() {

    val TAG = "MapsSearchActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // viewModel() is scoped to this activity here, so the query and results survive
            // configuration changes such as rotation instead of being rebuilt.
            val locationSearchViewModel: LocationModel = viewModel()

            NoteToDoListNoteTheme {
                // The close action clears the query to an empty string and searches again, so the
                // list shows whatever searchByName yields for an empty query rather than the
                // previous results.
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    containerColor = ColorF9FAFD,
                    topBar = {
                        SearchAppBar(searchedTitle = locationSearchViewModel.searchedTitleText.value,
                            onSearchValueChange = {
                                locationSearchViewModel.searchedTitleText.value = it
                                locationSearchViewModel.searchByName()
                            },
                            closeSearchCallback = {
                                Log.d("pressed", "close pressed")
                                locationSearchViewModel.searchedTitleText.value = ""
                                locationSearchViewModel.searchByName()
                            },
                            onBackPressed = {
                                handleOnBackPress()
                            })
                    }
                ) { innerPadding ->
                    val locationSearchList = locationSearchViewModel.locationSearchList

                    Column(
                        Modifier
                            .padding(innerPadding)
                            .fillMaxSize()
                    ) {
                        // The list is composed only when there are results; the empty case is left
                        // to NoDataView below.
                        if (locationSearchList.isNotEmpty()) {
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .padding(horizontal = 12.sdp),
                            ) {

                                // Entries may be null; item?.let skips them, so a null entry draws
                                // nothing and cannot be tapped.
                                items(items = locationSearchList) { item ->
                                    item?.let {
                                        LocationSearchItems(item) {
                                            Log.e(TAG, "ON_ITEM_CLICK >>> ${item}")
                                            onDoneClickPerform(item)
                                        }
                                    }
                                }

                            }
                        }
                    }

                    // NoDataView gets the same emptiness test as the list above plus the location
                    // page type; its click lambda is empty, so tapping it does nothing here.
                    NoDataView(
                        isListEmpty = locationSearchList.isEmpty(),
                        AppEnum.AppPageType.LOCATION_PAGE
                    ) {

                    }
                }
            }
            // System back goes to the same handler as the app bar's back arrow.
            BackHandler {
                handleOnBackPress()
            }
        }
    }

    /**
     * Builds the result from a tapped place. For example, name "Oslo", a blank adminName1 and
     * countryName "Norway" give "Oslo, Norway". A null model does nothing. Any exception while
     * building the result is only printed, so the screen stays open with no result set.
     */
    private fun onDoneClickPerform(geoNameModel: ResponseModel.CityResponseData.Geoname?) {
        if (geoNameModel != null) {
            try {
                // Missing or blank name parts are left out.
                val fullName =
                    listOf(geoNameModel.name, geoNameModel.adminName1, geoNameModel.countryName).filter { !Utils.isEmptyVal(it) }.joinToString(", ")
                // A missing coordinate becomes 0.0, so a place with neither lat nor lng comes back
                // as LatLng(0.0, 0.0) instead of being refused.
                val lat = geoNameModel.lat?.toDouble() ?: 0.0
                val lng = geoNameModel.lng?.toDouble() ?: 0.0
                val latLng = LatLng(lat, lng)

                // The intent that carries the result back.
                val resultIntent = Intent()
                // Callers read the label under SELECTED_LOCATION and the Parcelable LatLng under
                // SELECTED_LAT_LNG, so these keys must match on the calling side.
                resultIntent.putExtra("SELECTED_LOCATION", fullName)
                resultIntent.putExtra("SELECTED_LAT_LNG", latLng)

                // Returns the intent with RESULT_OK.
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Finishes without calling setResult, so the caller gets the default RESULT_CANCELED with no
     * data.
     */
    private fun handleOnBackPress() {
        finish()
    }
}

/**
 * Shows "Hello" followed by the given name; the preview below calls it with "Android".
 */
@Composable
fun MapsSearchGreeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

/**
 * Preview-only entry that wraps MapsSearchGreeting in the app theme, so the IDE renders runtime styling.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreviewMapsSearch() {
    NoteToDoListNoteTheme {
        MapsSearchGreeting("Android")
    }
}
