/*
 * Holds compile-time String and Int constants in a companion object, so callers read them as
 * AppConstant.NAME without an instance. The strings serve as preference keys, extra keys, their
 * values and language codes. Only the text of each string matters when it is stored or compared,
 * so changing the text breaks reads of data saved under the old text.
 */
package com.norrilia.notecolor.utils

class AppConstant {

    companion object {

        /**************************************************************
         * SharedPreference Keys && App Related.
         *************************************************************/
        const val GLOBAL_PREFERENCE = "GLOBAL_PREFERENCE"
        /**
         * Each key's text equals its constant name, so any code that reads a stored value must use
         * this same constant to find it.
         */
        const val COLOR_SCHEME = "COLOR_SCHEME"
        const val COLOR_PALLET = "COLOR_PALLET"
        const val IS_CHECK_FOR_CONSENT = "IS_CHECK_FOR_CONSENT"
        const val IS_FROM_CDO_PAGE = "IS_FROM_CDO_PAGE"
        const val IS_FROM_SPLASH = "IS_FROM_SPLASH"
        const val IS_FROM_VALUE = "IS_FROM_VALUE"
        const val IS_ADD_NOTE_VALUE = "IS_ADD_NOTE_VALUE"
        /**
         * These V_ values do not all match their names: V_ADD_NOTES holds "ADD_NOTES" and
         * V_ADD_CHECK_LIST holds "CHECK_LIST". Compare against the constant, not against its name.
         */
        const val V_ADD_NOTES = "ADD_NOTES"
        const val V_ADD_CHECK_LIST = "CHECK_LIST"
        const val V_FROM_CDO = "FROM_CDO"
        const val V_NOTIFY = "NOTIFY"
        /**************************************************************
         * App Request Codes
         *************************************************************/
        const val ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1001

        /**************************************************************
         * Notes Related Data Handling
         *************************************************************/
        const val NOTE_ITEM = "NOTE_ITEM"
        /**
         * These are plain key strings with no payload type attached, so the sender and the
         * receiver must agree on the type stored under each key.
         */
        const val MY_NOTE_ID = "MY_NOTE_ID"

        /**************************************************************
         * Location Reminder & Location Picker Related Data Handling
         *************************************************************/
        const val SELECTED_LAT_LNG = "SELECTED_LAT_LNG"
        const val SELECTED_LOCATION = "SELECTED_LOCATION"
        const val LOCATION_REMINDER_BODY = "LOCATION_REMINDER_BODY"
        const val LOCATION_REMINDER_TITLE = "LOCATION_REMINDER_TITLE"
        const val LOCATION_REMINDER_ID = "LOCATION_REMINDER_ID"

        /**************************************************************
         * Language Related Data Handling
         *************************************************************/

        // Add more language codes as needed
        const val LANGUAGE_CODE_ENGLISH = "en"
        /**
         * These are two-letter ISO 639-1 language codes, not full locale tags with a region.
         */
        const val LANGUAGE_CODE_GERMAN = "de"
        const val LANGUAGE_CODE_ARABIC = "ar"
        const val LANGUAGE_CODE_CHINESE = "zh"
        const val LANGUAGE_CODE_FRENCH = "fr"
        const val LANGUAGE_CODE_SPANISH = "es"
        const val LANGUAGE_CODE_JAPANESE = "ja"
        const val LANGUAGE_CODE_ITALIAN = "it"
        const val LANGUAGE_CODE_RUSSIAN = "ru"
        const val LANGUAGE_CODE_BENGALI = "bn"
        const val LANGUAGE_CODE_HINDI = "hi"
        const val LANGUAGE_CODE_PORTUGUESE = "pt"
        const val LANGUAGE_CODE_URDU = "ur"
        const val LANGUAGE_CODE_MALAYSIAN = "ms"
        const val LANGUAGE_CODE_PERSIAN = "fa"
    }

}
