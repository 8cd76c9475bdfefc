// Stand-in for the GeoNames web service (api.geonames.org cannot be reached here): a small HTTP
// server on this machine that answers the one call the app makes, searchJSON by name prefix, from
// a places file it is given. Point the app at it with the "geonames.base_url" system property.
package org.geonames

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Serves `GET /searchJSON?name_startsWith=..&maxRows=..&featureClass=..&username=..` from
 * [placesFile]: one place a line, tab-separated `name, adminName1, countryName, lat, lng,
 * featureClass` (featureClass optional); lines starting with `#` are skipped.
 */
class GeoNamesServer(placesFile: File) : AutoCloseable {
    private class Place(
        val name: String, val adminName1: String, val countryName: String,
        val lat: String, val lng: String, val featureClass: String,
    )

    private val places: List<Place> = placesFile.readLines(Charsets.UTF_8)
        .filter { it.isNotBlank() && !it.startsWith("#") }
        .map { line ->
            val f = line.split('\t')
            Place(f[0], f.getOrElse(1) { "" }, f.getOrElse(2) { "" }, f[3], f[4], f.getOrElse(5) { "P" })
        }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/searchJSON") { exchange -> exchange.use { answer(it) } }
        start()
    }

    /** Base URL to give the app, ending in "/". */
    val baseUrl: String get() = "http://${server.address.hostString}:${server.address.port}/"

    private fun answer(exchange: HttpExchange) {
        val query = parseQuery(exchange.requestURI.rawQuery)
        val body: Any = if (query["username"].isNullOrBlank()) {
            // The service refuses calls without an account name.
            mapOf("status" to mapOf("message" to "Please add a username to each call", "value" to 10))
        } else {
            val prefix = query["name_startsWith"].orEmpty().trim()
            val featureClass = query["featureClass"]
            val maxRows = query["maxRows"]?.toIntOrNull()?.coerceIn(1, 1000) ?: 100
            val found = places.filter {
                prefix.isNotEmpty() && it.name.startsWith(prefix, ignoreCase = true) &&
                    (featureClass == null || it.featureClass.equals(featureClass, ignoreCase = true))
            }
            mapOf(
                "totalResultsCount" to found.size,
                "geonames" to found.take(maxRows).map {
                    mapOf(
                        "name" to it.name, "adminName1" to it.adminName1, "countryName" to it.countryName,
                        "lat" to it.lat, "lng" to it.lng, "fcl" to it.featureClass,
                    )
                },
            )
        }
        val bytes = Gson().toJson(body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json;charset=UTF-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&')
        .filter { it.isNotEmpty() }
        .associate {
            val key = it.substringBefore('=')
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    override fun close() = server.stop(0)
}
