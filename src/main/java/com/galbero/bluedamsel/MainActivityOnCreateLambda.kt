/*
 * A (Boolean) -> Unit function object that ignores its argument.
 */
package com.galbero.bluedamsel

object MainActivityOnCreateLambda : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // No-op callback.
    }
}
