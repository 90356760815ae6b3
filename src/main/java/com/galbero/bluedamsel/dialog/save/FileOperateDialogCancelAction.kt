/*
 * Dialog cancel callback that forwards each invocation to the view model's cancelFileOperate.
 */
package com.galbero.bluedamsel.dialog.save

class FileOperateDialogCancelAction(private val saveViewModel: SaveViewModel): () -> Unit {
    override fun invoke() {
        saveViewModel.cancelFileOperate()
    }
}
