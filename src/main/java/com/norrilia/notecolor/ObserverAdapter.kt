/*
 * Wraps a function as a LiveData Observer and passes each changed value to it. Equality and hash
 * code follow the wrapped function, so two adapters around the same function compare equal and
 * hash alike.
 */
package com.norrilia.notecolor

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

/**
 * An [androidx.lifecycle.Observer] wrapper for using lambdas as observers.
 *
 * Simply adapts an observer function.
 */
internal class ObserverAdapter constructor(private val function: (Any?) -> Unit?) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
