// Stand-in for the Calldorado after-call screen class (not served here): referenced only as a
// type, so it is a plain Activity that is never started.
package com.calldorado.ui.aftercall

import android.app.Activity

open class CallerIdActivity : Activity()
