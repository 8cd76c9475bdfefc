/*
 * Wraps a text-change callback in a lambda that passes each new value through unchanged.
 */
package com.norrilia.notecolor.appbaraction

fun SearchValueChangeAction(
    onSearchValueChange: (String) -> Unit
): (String) -> Unit {
    return {
        onSearchValueChange(it)
    }
}
