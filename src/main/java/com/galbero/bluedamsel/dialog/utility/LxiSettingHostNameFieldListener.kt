/*
 * A stateless singleton callback that accepts a text field value and ignores it.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.compose.ui.text.input.TextFieldValue

object LxiSettingHostNameFieldListener: (TextFieldValue) -> Unit {

    override fun invoke(it: TextFieldValue) {
    }

}
