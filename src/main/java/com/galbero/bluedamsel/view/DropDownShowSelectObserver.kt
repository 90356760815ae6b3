/*
 * Observer that shows this item's highlight only while the observed index equals its own; null
 * hides it.
 */
package com.galbero.bluedamsel.view

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer

private class DropDownShowSelectObserver(
    private val index: Int, private val showSelect: MutableState<Boolean>
) : Observer<Int?> {
    override fun onChanged(value: Int?) {
        showSelect.value = value != null && index == value
    }
}
