/*
 * Blocks a test until LiveData emits a matching value: an observer records values while a loop
 * drains the Robolectric main looper every 10 ms, until the predicate holds or the timeout throws.
 */
package com.norrilia.notecolor

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.robolectric.Shadows.shadowOf

/** Observes [this] until [done] holds for its value (Room computes off the main thread). */
fun <T> LiveData<T>.awaitValue(timeoutMs: Long = 5000, done: (T) -> Boolean = { true }): T {
    var latest: T? = null
    // A separate flag, since null can be a real emitted value.
    var seen = false
    val observer = Observer<T> { latest = it; seen = true }
    observeForever(observer)
    try {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            @Suppress("UNCHECKED_CAST")
            if (seen && done(latest as T)) return latest as T
            Thread.sleep(10)
        }
        throw AssertionError("no matching value within $timeoutMs ms; last: $latest")
    } finally {
        removeObserver(observer)
    }
}
