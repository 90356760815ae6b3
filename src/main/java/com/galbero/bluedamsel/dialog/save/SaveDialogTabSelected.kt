/*
 * Tab callback that holds one fixed index and hands it to toggleSelectedTabIndex whenever invoked.
 */
package com.galbero.bluedamsel.dialog.save

class SaveDialogTabSelected(private val saveViewModel: SaveViewModel, private val index: Int): () -> Unit {
    override fun invoke() {
        saveViewModel.toggleSelectedTabIndex(index)
    }
}
