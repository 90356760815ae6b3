/*
 * Click action that only forwards each invocation to the wrapped onClick.
 */
package com.galbero.bluedamsel.view

private class DropDownItemClick(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
