package com.norrilia.notecolor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Holds no state itself. Each invoke returns a new flag starting at false, so every remember call
 * site gets its own independent visibility.
 */
internal object BottomSheetVisibleState : () -> MutableState<Boolean> {
    /**
     * Fonction fournie à [androidx.compose.runtime.remember] pour créer l'état mutable contrôlant la visibilité de la bottom sheet.
     *
     * @return État mutable initialisé à `false`.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
