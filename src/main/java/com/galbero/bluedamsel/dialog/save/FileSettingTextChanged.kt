/*
 * Text-change callback that ignores every TextFieldValue passed in and updates no state.
 */
package com.galbero.bluedamsel.dialog.save

import androidx.compose.ui.text.input.TextFieldValue

object FileSettingTextChanged: (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        // do nothing
    }
}
