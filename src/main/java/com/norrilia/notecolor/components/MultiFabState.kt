/*
 * Holds the two states, collapsed and expanded, of a MultiFab.
 */
package com.norrilia.notecolor.components

enum class MultiFabState {
    COLLAPSED,
    EXPANDED
}
