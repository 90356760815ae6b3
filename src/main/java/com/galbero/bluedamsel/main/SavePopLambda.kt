/*
 * Stateless singleton (Boolean) -> Unit callback whose invocation ignores its argument.
 */
package com.galbero.bluedamsel.main

object SavePopLambda : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
