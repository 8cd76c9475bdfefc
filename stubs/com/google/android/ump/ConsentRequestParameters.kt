// Stand-in for the User Messaging Platform request parameters (not served here): built empty,
// since no consent form is ever required.
package com.google.android.ump

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build(): ConsentRequestParameters = ConsentRequestParameters()
    }
}
