/*
 * Selection action that hands its Mapping to onClick and only then closes the menu, so a throwing
 * callback leaves it open.
 */
package com.galbero.bluedamsel.view

import androidx.compose.runtime.MutableState
import com.galbero.bluedamsel.util.Mapping

private class DropDownItemSelectActionB(
    private val onClick: (Mapping) -> Unit,
    private val triple: Mapping,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onClick(triple)
        expanded.value = false
    }
}
