package com.galbero.bluedamsel.view

import androidx.compose.runtime.MutableState
import com.galbero.bluedamsel.util.Mapping

private class DropDownItemSelectAction(
    private val onClick: (Mapping) -> Unit,
    private val triple: Mapping,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    /**
     * The callback runs before the menu closes. If onClick throws, expanded stays true.
     */
    override fun invoke() {
        onClick(triple)
        expanded.value = false
    }
}
