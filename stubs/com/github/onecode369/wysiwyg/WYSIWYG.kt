// Stand-in for the WYSIWYG rich-text editor view (not served here): a plain WebView, usable from
// XML layouts, with no editor behaviour of its own.
package com.github.onecode369.wysiwyg

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class WYSIWYG @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle,
) : WebView(context, attrs, defStyleAttr)
