/*
 * Reads and writes app settings through typed getter and setter pairs over one private
 * SharedPreferences file named by PR_TAG. Each getter supplies its own default when the key is
 * absent. Setters use apply(), so the in-memory value changes at once and the disk write happens
 * in the background. The overlay ask counter is the exception: it lives in the default shared
 * preferences file and is not stored or cleared with the other keys. The sort order round-trips
 * through its string form and falls back to date-modified on any failure.
 */
package com.norrilia.notecolor.utils

import android.content.Context
import android.preference.PreferenceManager
import com.google.api.services.drive.Drive

class PrefManager {

    companion object {
        /**
         * Shared file name for the settings below. Changing it leaves every value saved under the
         * old name unread.
         */
        const val PR_TAG = "NotesToDoList_APP_PREF"

        const val PREF_IS_LANGUAGE_SELECTED = "IS_LANGUAGE_SELECTED"
        const val PREF_IS_INITIALIZED_FIRST_TIME = "IS_INITIALIZED_FIRST_TIME"
        const val PREF_IS_PRIVACY_POLICY_ACCEPTED = "IS_PRIVACY_POLICY_ACCEPTED"
        const val PREF_IS_GOOGLE_ACCOUNT_LOGIN = "GOOGLE_ACCOUNT_LOGIN"
        const val PREF_BACKUPTIME = "BACKUPTIME"
        const val PREF_RESTORETIME = "RESTORETIME"
        const val PREF_BACKUP_METHOD = "BACKUP_METHOD"
        const val PREF_BACKUP_NETWORK_TYPE = "BACKUP_NETWORK_TYPE"
        const val PREF_DRIVE_ROOT_URL = "DRIVE_ROOT_URL"
        const val PREF_IS_CONSENT_SHOWN = "IS_CONSENT_SHOWN"
        const val PREF_OVERLAY_PERMISSION_ASKED_COUNT = "OVERLAY_PERMISSION_ASKED_COUNT"
        const val PREF_IS_SORT_ACTION_TYPE = "IS_SORT_ACTION_TYPE"
        const val PREF_SELECTED_THEME = "SELECTED_THEME"
        const val PREF_INTER_SHOW_TIME = "INTER_SHOW_TIME"

        /**
         * False until true is stored, so a fresh install or cleared data reads as not accepted.
         */
        fun isPrivacyPolicyAccepted(context: Context): Boolean {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            return prefs.getBoolean(PREF_IS_PRIVACY_POLICY_ACCEPTED, false)
        }

        fun setPrivacyPolicyAccepted(context: Context, isPrivacyPolicyAccepted: Boolean) {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            prefs.edit().putBoolean(PREF_IS_PRIVACY_POLICY_ACCEPTED, isPrivacyPolicyAccepted)
                .apply()
        }

        fun setGoogleAccountLogin(context: Context, googleAccount: String) {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            prefs.edit().putString(PREF_IS_GOOGLE_ACCOUNT_LOGIN, googleAccount).apply()
        }

        fun getGoogleAccountLogin(context: Context): String? {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            // An unsaved account reads as an empty string rather than null, even though the return
            // type allows null.
            return prefs.getString(PREF_IS_GOOGLE_ACCOUNT_LOGIN, "")
        }

        fun setBackupTime(context: Context, backupTime: String) {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            prefs.edit().putString(PREF_BACKUPTIME, backupTime).apply()
        }

        fun getBackupTime(context: Context): String? {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            // Empty string until a time is saved. The format is whatever string the caller passed
            // to setBackupTime.
            return prefs.getString(PREF_BACKUPTIME, "")
        }

        fun setRestoreTime(context: Context, restoreTime: String) {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            prefs.edit().putString(PREF_RESTORETIME, restoreTime).apply()
        }

        fun getRestoreTime(context: Context): String? {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            return prefs.getString(PREF_RESTORETIME, "")
        }

        fun setBackupMethod(context: Context, method: String) {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            prefs.edit().putString(PREF_BACKUP_METHOD, method).apply()
        }

        fun getBackupMethod(context: Context): String? {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            // Defaults to "Manual" when no method has been saved.
            return prefs.getString(PREF_BACKUP_METHOD, "Manual")
        }

        fun setBackupNetworkType(context: Context, networkType: String) {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            prefs.edit().putString(PREF_BACKUP_NETWORK_TYPE, networkType).apply()
        }

        fun getBackupNetworkType(context: Context): String? {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            // Unlike the other string getters, this one defaults to null, so callers get null
            // until a network type is saved.
            return prefs.getString(PREF_BACKUP_NETWORK_TYPE, null)
        }

        /**
         * Root URL the Drive client talks to; the real service unless a run points it elsewhere.
         */
        fun getDriveRootUrl(context: Context): String {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            // Only a missing key reaches the fallback. A saved empty string is returned as it is.
            return prefs.getString(PREF_DRIVE_ROOT_URL, null) ?: Drive.DEFAULT_ROOT_URL
        }

        fun setDriveRootUrl(context: Context, rootUrl: String) {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            prefs.edit().putString(PREF_DRIVE_ROOT_URL, rootUrl).apply()
        }

        /**
         * False until consent is recorded through setConsentShown.
         */
        fun isConsentShown(context: Context): Boolean {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            return prefs.getBoolean(PREF_IS_CONSENT_SHOWN, false)
        }

        fun setConsentShown(context: Context, isCMPShown: Boolean) {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            prefs.edit().putBoolean(PREF_IS_CONSENT_SHOWN, isCMPShown).apply()
        }

        fun isLanguageSelected(context: Context): Boolean {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            return prefs.getBoolean(PREF_IS_LANGUAGE_SELECTED, false)
        }

        fun setLanguageSelected(context: Context, isLanguageSelected: Boolean) {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            prefs.edit().putBoolean(PREF_IS_LANGUAGE_SELECTED, isLanguageSelected).apply()
        }

        fun setOverlayAskCount(context: Context?, overlayAskCount: Int) {
            // Uses the app's default shared preferences instead of the PR_TAG file. The getter
            // below must read the same source to see this value.
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs.edit().putInt(PREF_OVERLAY_PERMISSION_ASKED_COUNT, overlayAskCount).apply()
        }

        fun getOverlayAskCount(context: Context?): Int {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // 0 until first set, so a fresh install counts as never asked.
            return prefs.getInt(PREF_OVERLAY_PERMISSION_ASKED_COUNT, 0)
        }

        fun getSelectedSortOptions(context: Context): AppEnum.SortActionType {
            return try {
                val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
                // The elvis fallback covers a null from getString and gives the same date-modified
                // default as a missing key.
                val savedString = prefs.getString(
                    PREF_IS_SORT_ACTION_TYPE,
                    AppEnum.SortActionType.SORT_DATE_MODIFIED.toString()
                ) ?: AppEnum.SortActionType.SORT_DATE_MODIFIED.toString()
                AppEnum.SortActionType.fromString(savedString)
            } catch (e: Exception) {
                // Any exception thrown while reading or converting the saved value results in
                // SORT_DATE_MODIFIED instead of a crash.
                e.printStackTrace()
                AppEnum.SortActionType.SORT_DATE_MODIFIED
            }
        }

        fun setSelectedSortOptions(context: Context, sortActionType: AppEnum.SortActionType) {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            // Saved as the enum's toString() so getSelectedSortOptions can convert it back with
            // fromString. Changing what toString returns breaks that round trip for values already
            // saved.
            prefs.edit().putString(PREF_IS_SORT_ACTION_TYPE, sortActionType.toString()).apply()
        }

        fun getSelectedTheme(context: Context): String {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            // A missing key yields "Blue Mountain".
            return prefs.getString(PREF_SELECTED_THEME, "Blue Mountain") ?: "Royal Blue"
        }

        fun setSelectedTheme(context: Context, selectedTheme: String) {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            prefs.edit().putString(PREF_SELECTED_THEME, selectedTheme).apply()
        }

        fun setInterTimeToShow(context: Context, timeInMilliseconds: Long) {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            prefs.edit().putLong(PREF_INTER_SHOW_TIME, timeInMilliseconds).apply()
        }

        fun getInterTimeToShow(context: Context): Long {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            // 0L until set. Otherwise it holds whatever millisecond count the caller stored.
            return prefs.getLong(PREF_INTER_SHOW_TIME, 0L)
        }

        fun isInitializedFirstTime(context: Context): Boolean {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            // False until true is stored, so a fresh install or cleared data reads as not yet
            // initialized.
            return prefs.getBoolean(PREF_IS_INITIALIZED_FIRST_TIME, false)
        }

        fun setIsInitializedFirstTime(context: Context, isInitializedFirstTime: Boolean) {
            val prefs = context.getSharedPreferences(PR_TAG, Context.MODE_PRIVATE)
            prefs.edit().putBoolean(PREF_IS_INITIALIZED_FIRST_TIME, isInitializedFirstTime).apply()
        }
    }
}
