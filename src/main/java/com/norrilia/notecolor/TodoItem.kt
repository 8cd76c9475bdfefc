/*
 * Holds one checklist entry: its text and a mutable checked flag.
 */
package com.norrilia.notecolor

data class TodoItem(val text: String, var isChecked: Boolean)
