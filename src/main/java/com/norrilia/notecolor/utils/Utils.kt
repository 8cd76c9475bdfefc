package com.norrilia.notecolor.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.provider.Settings
import com.norrilia.notecolor.ads.AdsUtils
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * App-wide helpers and the flags shared by the start-up pages.
 */
object Utils {
    const val PRIVACY_POLICY_URL =
        "https://www.privacypolicycenter.com/view_custom.php?v=b200Zzcwc09nUXk5cGFQSEYyN21TUT09&n=Notes"

    /** Days a note stays in the trash. */
    const val TRASH_DAYS = 30

    var appStart = 0
    private var fromPrivacy = 0
    private var checkedOverlayOnce = false

    fun isEmptyVal(text: String?): Boolean = AdsUtils.isEmptyVal(text)

    fun isNetworkAvailable(context: Context?): Boolean = AdsUtils.isNetworkAvailable(context)

    /** The date and time of [timeInMillis] in the forms the reminder sheet reads back. */
    fun getDateTimePair(timeInMillis: Long): Pair<String, String> {
        val date = Date(timeInMillis)
        return Pair(
            SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date),
            SimpleDateFormat("hh:mm a", Locale.US).format(date)
        )
    }

    fun getAddressFromLatLng(context: Context, latitude: Double, longitude: Double): String {
        return try {
            val addresses = Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1)
            if (addresses?.isNotEmpty() == true) {
                addresses[0].getAddressLine(0) ?: "No address found"
            } else {
                "No address found"
            }
        } catch (e: IOException) {
            e.printStackTrace()
            "Geocoder not available"
        }
    }

    /** Whole days left before a note deleted at [deletionTimestamp] leaves the trash. */
    fun calculateDaysLeft(deletionTimestamp: Long): Int {
        val daysGone = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - deletionTimestamp)
        return (TRASH_DAYS - daysGone).toInt().coerceAtLeast(0)
    }

    fun canDrawOverlays(context: Context): Boolean = Settings.canDrawOverlays(context)

    fun isOverlayPermissionGranted(context: Context): Boolean = canDrawOverlays(context)

    fun isCheckedOverlayOnce(): Boolean = checkedOverlayOnce

    fun setCheckedOverlayOnce(isChecked: Boolean) {
        checkedOverlayOnce = isChecked
    }

    fun increaseOverlayAskCountExceeds(context: Context) {
        PrefManager.setOverlayAskCount(context, PrefManager.getOverlayAskCount(context) + 1)
    }

    fun setFromPrivacy(value: Int) {
        fromPrivacy = value
    }

    fun openPrivacyPolicyLink(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
