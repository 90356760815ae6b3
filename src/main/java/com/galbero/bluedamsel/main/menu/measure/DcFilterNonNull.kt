/*
 * Unwraps a nullable Boolean and throws NullPointerException when it is null.
 */
package com.galbero.bluedamsel.main.menu.measure

internal object DcFilterNonNull : (Boolean?) -> Boolean {
    override fun invoke(b: Boolean?): Boolean = b!!
}
