// Stand-in for the User Messaging Platform consent information (not served here): the shape the
// app's consent manager calls; the one implementation always reports consent not required.
package com.google.android.ump

import android.app.Activity

interface ConsentInformation {
    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener,
    )

    fun canRequestAds(): Boolean

    val consentStatus: Int

    val privacyOptionsRequirementStatus: PrivacyOptionsRequirementStatus

    val isConsentFormAvailable: Boolean

    fun reset()

    enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }
}
