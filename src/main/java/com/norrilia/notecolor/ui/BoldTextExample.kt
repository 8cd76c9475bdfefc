/*
 * A composable with an editable text field and a button that switches bold on or off for the
 * selected text. The field's TextFieldValue is held in remembered state. Typing replaces it
 * through onValueChange. The button rebuilds its AnnotatedString from three parts: the text before
 * the selection, the selection itself with or without bold, and the text after it. It then writes
 * the new value back with the caret collapsed at the old selection end.
 */
package com.norrilia.notecolor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

@Composable
fun BoldTextExample() {
    // Because of remember, the value survives recomposition, and each assignment to it causes a
    // recomposition.
    var textFieldValue by remember {
        mutableStateOf(
            TextFieldValue(text = "Select text and press bold")
        )
    }
    // Existing spans are matched against this style with equality, so the check below only finds
    // spans with exactly this SpanStyle.
    val boldStyle = SpanStyle(fontWeight = FontWeight.Bold)

    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Every edit and every selection change goes back into state through onValueChange, so the
        // button always reads the current selection.
        BasicTextField(
            value = textFieldValue,
            onValueChange = { textFieldValue = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(
                fontSize = MaterialTheme.typography.bodyLarge.fontSize
            )
        )

        Spacer(Modifier.height(16.dp))

        // When the selection is collapsed (just a caret), nothing happens.
        Button(onClick = {
            val selection = textFieldValue.selection
            if (!selection.collapsed) {
                // Take the selected text
                val selectedText = textFieldValue.text.substring(selection.start, selection.end)

                // Check whether that text already has the style
                val annotated = textFieldValue.annotatedString
                // A span counts only if it starts within the selection, both ends included. For a
                // selection of 7..11, a bold span starting at 11 matches, but one starting at 3
                // that covers the whole selection does not.
                val isBold = annotated.spanStyles.any {
                    it.start >= selection.start && it.start <= selection.end && it.item == boldStyle
                }

                // Rebuild the string with bold / without bold
                val newAnnotated = AnnotatedString.Builder().apply {
                    // subSequence keeps the spans of the text before the selection.
                    append(annotated.subSequence(0, selection.start))
                    // A match leaves the selected text plain, and no match wraps it in the bold
                    // style, so pressing the button again toggles it.
                    if (isBold) {
                        // Remove bold
                        append(selectedText)
                    } else {
                        // Add bold
                        withStyle(boldStyle) {
                            append(selectedText)
                        }
                    }
                    // The suffix runs from the selection end to the text length. If the selection
                    // reaches the end of the text, this appends an empty sequence.
                    append(annotated.subSequence(selection.end, annotated.length))
                }.toAnnotatedString()

                // Update the TextFieldValue with the AnnotatedString
                textFieldValue = textFieldValue.copy(
                    annotatedString = newAnnotated,
                    selection = TextRange(selection.end)
                )
            }
        }, content = {


        })
    }
}
