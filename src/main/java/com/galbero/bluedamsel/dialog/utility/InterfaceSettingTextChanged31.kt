/*
 * Text change callback that ignores the TextFieldValue it is given.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.compose.ui.text.input.TextFieldValue

internal object InterfaceSettingTextChanged31 : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
    }
}
