/*
 * Switches the save dialog to the disk file listing with five calls in a fixed order. It sets the
 * list operation type and fills the disk file list. Only then does it mark disk mode, show the
 * bottom widget and toggle the popup's disk state.
 */
package com.galbero.bluedamsel.dialog.save

import com.galbero.bluedamsel.dialog.PopupViewViewModel

class SaveDialogDiskSelected(private val saveViewModel: SaveViewModel, private val popupViewViewModel: PopupViewViewModel): () -> Unit {
    override fun invoke() {
        saveViewModel.setFileListOperationType(1)
        saveViewModel.diskFileList()
        saveViewModel.isfiledisk.setValue(true)
        saveViewModel.setBottomWidgetVisible(true)
        popupViewViewModel.toggleSaveDiskState()
    }
}
