/*
 * Accepts a TextFieldValue and discards it, so edits have no effect.
 */
package com.galbero.bluedamsel.dialog.trigger

import androidx.compose.ui.text.input.TextFieldValue

object TriggerIgnoreTextFieldValue : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {

    }
}
