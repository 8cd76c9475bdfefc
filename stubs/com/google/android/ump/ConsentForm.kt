// Stand-in for the User Messaging Platform consent form (not served here): no form is ever shown;
// only the dismissal listener the app passes is defined.
package com.google.android.ump

interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}
