/*
 * Callback that passes each received string unchanged to the view model's toggleFileName.
 */
package com.galbero.bluedamsel.dialog.save

class FileSettingToggleFileName(private val saveViewModel: SaveViewModel): (String) -> Unit {
    override fun invoke(value: String) {
        saveViewModel.toggleFileName(value)
    }
}
