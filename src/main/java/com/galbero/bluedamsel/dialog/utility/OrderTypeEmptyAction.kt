/*
 * A singleton no-argument callback whose invoke body runs no statements at all.
 */
package com.galbero.bluedamsel.dialog.utility

object OrderTypeEmptyAction : () -> Unit {

    override fun invoke() {
    }

}
