/*
 * Text-change callback for a TextFieldValue; invoking it has no effect.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.ui.text.input.TextFieldValue

object ContinuityParamSetTextChanged : (TextFieldValue) -> Unit{
    override fun invoke(it: TextFieldValue) {

    }
}
