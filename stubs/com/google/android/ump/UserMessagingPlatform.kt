// Stand-in for the User Messaging Platform consent SDK (not served here): consent info updates
// succeed, no consent form is ever required, and ads may always be requested.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object UserMessagingPlatform {
    private val consentInformation = LocalConsentInformation()

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = consentInformation

    /** No form is required, so the listener hears a null error (on the main looper). */
    @JvmStatic
    fun loadAndShowConsentFormIfRequired(
        activity: Activity,
        listener: ConsentForm.OnConsentFormDismissedListener,
    ) {
        mainHandler.post { listener.onConsentFormDismissed(null) }
    }

    /** Privacy options are not required, so there is no form to show: the listener gets an error. */
    @JvmStatic
    fun showPrivacyOptionsForm(
        activity: Activity,
        listener: ConsentForm.OnConsentFormDismissedListener,
    ) {
        val error = FormError(FormError.ErrorCode.INVALID_OPERATION, "Privacy options form is not required.")
        mainHandler.post { listener.onConsentFormDismissed(error) }
    }

    internal val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
}

internal class LocalConsentInformation : ConsentInformation {
    override fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
        onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener,
    ) {
        UserMessagingPlatform.mainHandler.post { onSuccess.onConsentInfoUpdateSuccess() }
    }

    override fun canRequestAds(): Boolean = true

    override val consentStatus: Int
        get() = ConsentInformation.ConsentStatus.NOT_REQUIRED

    override val privacyOptionsRequirementStatus: ConsentInformation.PrivacyOptionsRequirementStatus
        get() = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED

    override val isConsentFormAvailable: Boolean
        get() = false

    /** Nothing is stored, so there is nothing to clear. */
    override fun reset() {}
}
