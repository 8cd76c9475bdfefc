/*
 * Keeps an undo stack and a redo stack of text snapshots. Undo and redo each take the current
 * text, push it onto the opposite stack and return the popped snapshot.
 */
package com.norrilia.notecolor.utils

import java.util.Stack

class HistoryManager {

    private val history = Stack<String>()
    private val redoStack = Stack<String>()
    /**
     * Set by undo or redo so that the next saveState call is skipped once. For example, after
     * undo, saving "ab" is ignored and the redo stack stays intact; a second saveState then
     * records normally.
     */
    private var isUndoOrRedo = false

    fun saveState(state: String) {
        if (!isUndoOrRedo) {
            history.push(state)
            redoStack.clear()
        }
        isUndoOrRedo = false
    }

    fun undo(currentState: String): String? {
        if (history.isEmpty()) return null
        redoStack.push(currentState)
        isUndoOrRedo = true
        return history.pop()
    }

    fun redo(currentState: String): String? {
        if (redoStack.isEmpty()) return null
        history.push(currentState)
        isUndoOrRedo = true
        return redoStack.pop()
    }

    fun clear() {
        history.clear()
        redoStack.clear()
    }
}
