package com.norrilia.notecolor

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.location.allsdk.LocationSDK
import com.location.allsdk.PreferencesManager
import com.norrilia.notecolor.databinding.ActivityLocationBinding
import com.norrilia.notecolor.utils.AppConstant
import com.norrilia.notecolor.utils.HelperClass
import com.norrilia.notecolor.utils.PrefManager
import com.norrilia.notecolor.utils.Utils

/**
 * First-run page that asks for the location-data consent. Allow switches the location-data SDK
 * on; decline, do-not-sell and limit switch it off. Each answer is stored with the consent flag
 * and counted in "loc_count", which Splash, PermissionPage1 and PermissionPage2 read to skip this
 * page, and then the next page opens.
 */
class LocationActivity : AppCompatActivity() {
    private val TAG = "LocationActivity"
    private lateinit var binding: ActivityLocationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The binding must be set before setClickListeners, which reads its views.
        binding = ActivityLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setClickListeners()
    }

    private fun setClickListeners() {
        binding.allowBtn.setOnClickListener {
            saveLocationConsent(true)
        }
        binding.declineBtn.setOnClickListener {
            saveLocationConsent(false)
        }
        binding.dontSellBtn.setOnClickListener {
            saveLocationConsent(false)
        }
        binding.limitBtn.setOnClickListener {
            saveLocationConsent(false)
        }
        binding.noticeBtn.setOnClickListener {
            Utils.openPrivacyPolicyLink(this)
        }
        // The more/less toggle shows or hides the do-not-sell, limit and notice buttons.
        binding.moreLessLayout.setOnClickListener {
            toggleManageLayout()
        }
        binding.moreSettingBtn.setOnClickListener {
            toggleManageLayout()
        }
    }

    private fun toggleManageLayout() {
        val isShown = binding.manageLayout.visibility == View.VISIBLE
        binding.manageLayout.visibility = if (isShown) View.GONE else View.VISIBLE
        binding.moreSettingBtn.text =
            getString(if (isShown) R.string.more_setting_btn else R.string.less_btn)
    }

    private fun saveLocationConsent(isAccepted: Boolean) {
        // A failing SDK call is only logged, so the answer is still counted and the flow goes on.
        try {
            PrefManager.setConsentShown(this, isAccepted)
            PreferencesManager(this).putLocationOn(isAccepted)
            val locationSDK = LocationSDK(this)
            if (isAccepted) {
                locationSDK.initializeAllSDKsSafely()
            } else {
                locationSDK.disableThirdPartySDKsSafely()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HelperClass.save_INT(this, "loc_count", HelperClass.get_INT(this, "loc_count", 0) + 1)
        nextScreen()
    }

    private fun nextScreen() {
        // Same order as the splash: language selection until a language is chosen, then main.
        if (!PrefManager.isLanguageSelected(this)) {
            Log.e(TAG, "LAUNCH >>> LANGUAGE_PAGE")
            startActivity(Intent(this, LanguageActivity::class.java).putExtra(AppConstant.IS_FROM_SPLASH, true))
        } else {
            Log.e(TAG, "LAUNCH >>> MAIN_PAGE")
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }
}
