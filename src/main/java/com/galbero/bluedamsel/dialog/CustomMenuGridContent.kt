/*
 * Fills a lazy grid with one cell per entry of functionList and passes each cell the entry
 * currently held for the active custom-menu slot, plus a callback that stores a newly picked
 * triple into that slot. customMenuIndex chooses the slot: 0 uses the first pair of states, and
 * every other value, null included, uses the second. A selection writes both the enum and its
 * triple, so the two states of a pair stay in step.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp

import com.galbero.bluedamsel.cil.FunctionEnum
import com.galbero.bluedamsel.cil.getFunctionEnumFromValue1

private class CustomMenuGridContent(
    private val itemMinWidth: Dp,
    private val itemHeight: Dp,
    private val customMenuIndex: State<Int?>,
    private val selectedItem1: MutableState<FunctionEnum?>,
    private val selectedItemTriple1: MutableState<Triple<Int, String, String>?>,
    private val selectedItem2: MutableState<FunctionEnum?>,
    private val selectedItemTriple2: MutableState<Triple<Int, String, String>?>
) : (LazyGridScope) -> Unit {
        override fun invoke(lazyGridScope: LazyGridScope) {
        lazyGridScope.items(functionList.size) {
            val item = functionList[it]
            val customMenuItem: FunctionEnum?
            when (customMenuIndex.value) {
                0 -> customMenuItem = selectedItem1.value
                else -> customMenuItem = selectedItem2.value
            }
            // The keys are the state holders, not their values, so the callback is rebuilt only
            // when a holder object is swapped. It still sees slot changes because it reads
            // customMenuIndex.value when it runs.
            val onSelectItem =
                remember(
                    customMenuIndex,
                    selectedItem1,
                    selectedItemTriple1,
                    selectedItem2,
                    selectedItemTriple2
                ) {
                    // When the lookup of triple.first yields null, the slot still gets a value,
                    // FUN_CUSTOM_MENU, alongside the raw triple.
                    val tempFunction: (Triple<Int, String, String>) -> Unit = { triple ->
                        val functionEnum = getFunctionEnumFromValue1(triple.first) ?: FunctionEnum.FUN_CUSTOM_MENU
                        when (customMenuIndex.value) {
                            0 -> {
                                selectedItem1.value = functionEnum
                                selectedItemTriple1.value = triple
                            }

                            else -> {
                                selectedItem2.value = functionEnum
                                selectedItemTriple2.value = triple
                            }
                        }
                    }
                    tempFunction
                }
            GridItem(itemMinWidth, itemHeight, item, customMenuItem, onSelectItem)
        }
    }
}
