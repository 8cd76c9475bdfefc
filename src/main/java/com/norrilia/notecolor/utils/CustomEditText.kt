/*
 * An EditText that passes every cursor or selection change to an optional listener after the
 * platform has handled it. When no listener is set, the changes pass silently.
 */
package com.norrilia.notecolor.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class CustomEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    interface OnSelectionChangedListener {
        fun onSelectionChanged(start: Int, end: Int)
    }

    var selectionListener: OnSelectionChangedListener? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        selectionListener?.onSelectionChanged(selStart, selEnd)
    }
}
