/*
 * Wraps the value callback so every invoke passes its index straight through.
 */
package com.galbero.bluedamsel.dialog.spinner

class CS_ITEMVALUE(
    private val onSpinnerItemValueCallback: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        onSpinnerItemValueCallback(index)
    }
}
