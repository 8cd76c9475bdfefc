/*
 * Click handler for annotated text that opens the privacy policy when the clicked character offset
 * is annotated.
 */
package com.norrilia.notecolor

import android.app.Activity
import androidx.compose.ui.text.AnnotatedString
import com.norrilia.notecolor.utils.Utils

internal class PrivacyPolicyLinkClick(
    private val annotatedString: AnnotatedString,
    private val activity: Activity
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        // An annotation with any tag matches. An offset outside every annotated range gives an
        // empty list, so nothing opens.
        annotatedString
            .getStringAnnotations(offset, offset)
            .firstOrNull()
            ?.let { annotation ->
                println("Clicked on ${annotation.item}")
                Utils.openPrivacyPolicyLink(activity)
            }
    }
}
