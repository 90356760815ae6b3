/*
 * Opens the drop-down and sets panelKeyViewModel.listState1 to the entry index chosen for the
 * current text.
 */
package com.galbero.bluedamsel.view

import androidx.compose.runtime.MutableState
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.util.Mapping

private class DropDownMenuSelectAction(
    private val expanded: MutableState<Boolean>,
    private val dropdownList: List<Mapping>,
    private val text: String,
    private val panelKeyViewModel: PanelKeyViewModel
) : () -> Unit {
    /**
     * Opens the menu even when dropdownList is empty. Entry 0 is selected when none matches.
     */
    override fun invoke() {
        expanded.value = true
        panelKeyViewModel.listState1.value = 0
        for (i in dropdownList.indices) {
            if (dropdownList[i].str == text) {
                panelKeyViewModel.listState1.value = i
            }
            // These checks run on every pass, so a 'C' in text beats a 'D', and either beats a
            // name match; with an empty list neither runs. Example: text "DC" ends at 0.
            if (text.contains('D')) {
                panelKeyViewModel.listState1.value = 1
            }
            if (text.contains('C')) {
                panelKeyViewModel.listState1.value = 0
            }
        }
    }
}
