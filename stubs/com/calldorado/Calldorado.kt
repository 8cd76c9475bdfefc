// Stand-in for the Calldorado caller-id SDK (not served here): accepted conditions and the
// do-not-sell choice are kept in SharedPreferences and read back; start and settings show nothing.
package com.calldorado

import android.content.Context
import android.content.SharedPreferences

object Calldorado {
    private const val PREFS = "calldorado_stand_in"
    private const val KEY_DO_NOT_SELL = "ads_do_not_sell_my_data"
    private const val KEY_CCPA_ACCEPTED = "ccpa_accepted"

    enum class Condition { EULA, PRIVACY_POLICY }

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun key(condition: Condition) = "condition_" + condition.name

    /** Nothing runs in the background; the call only succeeds. */
    @JvmStatic
    fun start(context: Context) {}

    /** There is no settings screen to open. */
    @JvmStatic
    fun createSettingsActivity(context: Context) {}

    /** Every condition with whether it was accepted (false until acceptConditions says true). */
    @JvmStatic
    fun getAcceptedConditions(context: Context): Map<Condition, Boolean> {
        val p = prefs(context)
        return Condition.values().associateWithTo(HashMap()) { p.getBoolean(key(it), false) }
    }

    @JvmStatic
    fun acceptConditions(context: Context, conditions: Map<Condition, Boolean>) {
        val editor = prefs(context).edit()
        for ((condition, accepted) in conditions) editor.putBoolean(key(condition), accepted)
        editor.apply()
    }

    /** Whether CCPA consent was recorded; nothing in this stand-in records it, so false until then. */
    @JvmStatic
    fun isCcpaAccepted(context: Context): Boolean = prefs(context).getBoolean(KEY_CCPA_ACCEPTED, false)

    @JvmStatic
    fun setAdsDoNotSellMyData(context: Context, doNotSell: Boolean) {
        prefs(context).edit().putBoolean(KEY_DO_NOT_SELL, doNotSell).apply()
    }
}
