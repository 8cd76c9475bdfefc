package com.norrilia.notecolor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object BottomSheetVisibleFactory : Lambda<MutableState<Boolean>>(0), Function0<MutableState<Boolean>> {
    /**
     * Every call returns a fresh state that starts as false, so the sheet starts hidden.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
