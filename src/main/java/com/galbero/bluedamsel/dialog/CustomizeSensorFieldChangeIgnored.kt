/*
 * A text-field change callback that discards every TextFieldValue it receives.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.ui.text.input.TextFieldValue

internal object CustomizeSensorFieldChangeIgnored : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {}
}
