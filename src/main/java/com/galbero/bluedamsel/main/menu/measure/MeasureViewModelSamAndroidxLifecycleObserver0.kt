/*
 * Adapts a one-argument function into an androidx Observer, so each onChanged value is forwarded
 * straight to that function.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as a LiveData observer; equality follows the wrapped function.
internal class MeasureViewModelSamAndroidxLifecycleObserver0 (private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    /**
     * Anything that is not both an Observer and a FunctionAdapter compares unequal; otherwise the
     * two wrapped functions are compared.
     */
    override fun equals(other: Any?): Boolean {
        val result = other is Observer<*> && other is FunctionAdapter
        if (result) {
            return getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
        } else {
            return result
        }
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Hashes by the wrapped function to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(o: Any?) {
        function.invoke(o)
    }
}
