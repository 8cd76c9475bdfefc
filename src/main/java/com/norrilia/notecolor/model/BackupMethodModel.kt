/*
 * Holds a title and a description; dis returns that same description.
 */
package com.norrilia.notecolor.model

data class BackupMethodModel(val title: String, val description: String) {
    val dis: String get() = description
}
