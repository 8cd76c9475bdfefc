// Stand-in for the Google Mobile Ads SDK error types (not served here): a code, a message and a
// domain; LoadAdError is what every failed load reports.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "{ Code: $code, Message: $message, Domain: $domain }"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)
