/*
 * A second text-field change callback that ignores each TextFieldValue passed in.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.ui.text.input.TextFieldValue

internal object CustomizeSensorSecondFieldChangeIgnored : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {}
}
