/*
 * Wraps a Kotlin function as an Android Observer and exposes that function through
 * FunctionAdapter, so equality follows the wrapped function.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    /**
     * Uses the same delegate as equals, so equal adapters hash alike.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()

}
