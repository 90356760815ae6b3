/*
 * Wraps an (Int) -> Unit callback, forwarding each index to it unchanged.
 */
package com.galbero.bluedamsel.dialog.spinner

class CS_ITEMSELECTED(
    private val onSpinnerItemSelected: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        onSpinnerItemSelected(index)
    }
}
