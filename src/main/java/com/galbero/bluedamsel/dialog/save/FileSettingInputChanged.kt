/*
 * Input-change callback that discards each received TextFieldValue, so no edit reaches any state
 * from here.
 */
package com.galbero.bluedamsel.dialog.save

import androidx.compose.ui.text.input.TextFieldValue

object FileSettingInputChanged: (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        // do nothing
    }
}
