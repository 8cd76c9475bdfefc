/*
 * Tests for picking a place on the maps screen and for searching places. The Geocoder is shadowed
 * to answer with one fixed address, a location fix is simulated through the LocationManager
 * shadow, and the map's result is handed back to the checklist editor with receiveResult. The
 * search tests point the GeoNames client at a local server through system properties: one serves a
 * TSV file, and the other stalls an earlier query so the test can check that a late answer does
 * not replace newer results. The main looper's clock is advanced by hand because the search waits
 * before sending a query.
 */
package com.norrilia.notecolor

import android.Manifest
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.norrilia.notecolor.db.NoteViewModel
import com.sun.net.httpserver.HttpServer
import org.geonames.GeoNamesServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Picking a place (current position + Geocoder) and searching one (GeoNames). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MapsActivityTest.StreetGeocoder::class])
class MapsActivityTest {
    /** A geocoder that knows one street, whatever the position. */
    @Implements(Geocoder::class)
    class StreetGeocoder {
        /**
         * Replaces Geocoder.getFromLocation for every position and every maxResults with a
         * one-address list.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.US).apply { setAddressLine(0, "10 Downing Street, London") })
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @Test fun currentLocationIsReturnedToTheChecklistAndCanBeRemoved() {
        // Fine location is granted up front, so using the current position asks for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ActivityScenario.launch(CreateToDoListActivity::class.java).use { editor ->
            compose.onNodeWithTag("location_icon_button").performClick()
            // generateSequence stops at the first null from the queue. Recorded starts before the
            // map intent are skipped, and `first` throws if the map was never started.
            val mapIntent = generateSequence { shadowOf(app).nextStartedActivity }
                .first { it.component?.className == MapsActivity::class.java.name }
            // Launched for a result so the code and data MapsActivity sets can be read after it
            // finishes.
            val result = ActivityScenario.launchActivityForResult<MapsActivity>(mapIntent).use { maps ->
                compose.onNodeWithText("Use my current location").performClick()
                // Runs the main-thread work queued by the click before the location fix is
                // simulated.
                shadowOf(Looper.getMainLooper()).idle()
                shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
                    Location(LocationManager.GPS_PROVIDER).apply {
                        // The same coordinates as the LatLng expected below.
                        latitude = 51.5034; longitude = -0.1276; time = System.currentTimeMillis()
                    })
                waitForText("10 Downing Street, London")
                compose.onNodeWithTag("done_icon_button").performClick()
                maps.result
            }
            val london = LatLng(51.5034, -0.1276)
            assertEquals(london, result.resultData.getParcelableExtra<LatLng>("SELECTED_LAT_LNG"))
            // Hands the map's result back to the editor as the answer to the intent it started.
            editor.onActivity { shadowOf(it).receiveResult(mapIntent, result.resultCode, result.resultData) }
            waitForText("10 Downing Street, London")
            // ViewModelProvider on the activity returns its existing view model, so this reads the
            // editor's selected position.
            editor.onActivity { assertEquals(london, ViewModelProvider(it)[NoteViewModel::class.java].selectedLatLng.value) }
            compose.onNodeWithContentDescription("Remove Icon").performClick()
            compose.waitForIdle()
            // After the remove icon is tapped, the address text must be gone.
            assertEquals(0, compose.onAllNodesWithText("10 Downing Street, London").fetchSemanticsNodes().size)
        }
    }

    @Test fun searchByNameReturnsNameRegionCountryAndPosition() {
        val places = File.createTempFile("places", ".tsv").apply {
            // Columns are name, region, country, latitude and longitude, and Paldiski has an empty
            // region. "pa" prefixes Paris and Paldiski but not London.
            writeText("Paris\tÎle-de-France\tFrance\t48.85341\t2.3488\nPaldiski\t\tEstonia\t59.35672\t24.05311\n" +
                "London\tEngland\tUnited Kingdom\t51.50853\t-0.12574\n")
        }
        GeoNamesServer(places).use { server ->
            System.setProperty("geonames.base_url", server.baseUrl)
            System.setProperty("geonames.username", "tester")
            try {
                val search = Intent(app, MapsSearchActivity::class.java)
                ActivityScenario.launchActivityForResult<MapsSearchActivity>(search).use { screen ->
                    compose.onNode(hasSetTextAction()).performTextInput("pa")
                    waitForText("Paris")
                    compose.onNodeWithText("Estonia").assertExists()
                    assertEquals(0, compose.onAllNodesWithText("London").fetchSemanticsNodes().size)
                    compose.onNodeWithText("Paris").performClick()
                    val data = screen.result.resultData
                    // The returned text joins name, region and country with ", ", and the position
                    // comes from the file's columns.
                    assertEquals("Paris, Île-de-France, France", data.getStringExtra("SELECTED_LOCATION"))
                    assertEquals(LatLng(48.85341, 2.3488), data.getParcelableExtra<LatLng>("SELECTED_LAT_LNG"))
                }
            } finally {
                System.clearProperty("geonames.base_url")
                System.clearProperty("geonames.username")
            }
        }
    }

    @Test fun anAnswerForEarlierTextDoesNotReplaceTheNewerResults() {
        // A search service that answers "pa" only after the later "lo" has been answered.
        val asked = CountDownLatch(1)
        val release = CountDownLatch(1)
        // Port 0 makes the server pick a free loopback port, which is read back for the base URL.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/searchJSON") { exchange ->
            exchange.use {
                val name = if (it.requestURI.query.contains("name_startsWith=pa")) "Paris" else "London"
                // The handler thread for "pa" blocks for up to 10 s until released.
                if (name == "Paris") { asked.countDown(); release.await(10, TimeUnit.SECONDS) }
                val body = """{"geonames":[{"name":"$name","countryName":"Somewhere","lat":"1","lng":"2"}]}""".toByteArray()
                it.sendResponseHeaders(200, body.size.toLong())
                it.responseBody.write(body)
            }
        }
        // A thread pool is needed because the default executor runs every handler on the server's
        // single thread, so the blocked "pa" would hold up the "lo" answer.
        server.executor = Executors.newCachedThreadPool()
        server.start()
        System.setProperty("geonames.base_url", "http://127.0.0.1:${server.address.port}/")
        try {
            ActivityScenario.launch(MapsSearchActivity::class.java).use {
                compose.onNode(hasSetTextAction()).performTextInput("pa")
                val end = System.currentTimeMillis() + 10_000
                // Advances the paused looper clock 100 ms per round until the delayed "pa" request
                // has reached the server, and fails after 10 s of real time.
                while (!asked.await(20, TimeUnit.MILLISECONDS)) {
                    check(System.currentTimeMillis() < end) { "\"pa\" was not searched" }
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                }
                // The text changes while the "pa" answer is still held back.
                compose.onNode(hasSetTextAction()).performTextReplacement("lo")
                waitForText("London")
                // Only after London is shown is the stale Paris answer let through.
                release.countDown()
                // About 2.5 s of looper time and 0.5 s of real time give the late answer a chance
                // to arrive and be shown.
                repeat(25) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
                assertEquals(0, compose.onAllNodesWithText("Paris").fetchSemanticsNodes().size)
                compose.onNodeWithText("London").assertExists()
            }
        } finally {
            // Counting down again in `finally` frees a still-blocked handler if the test failed
            // early; counting down a latch already at zero has no effect.
            release.countDown()
            System.clearProperty("geonames.base_url")
            server.stop(0)
        }
    }

    /** Lets the main looper's clock run (the search waits 300 ms) until [text] is shown. */
    private fun waitForText(text: String) {
        // Each round advances the looper clock 100 ms and sleeps 20 ms of real time so background
        // answers can arrive; `check` fails after 10 s of real time.
        val end = System.currentTimeMillis() + 10_000
        while (compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "\"$text\" is not shown" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
