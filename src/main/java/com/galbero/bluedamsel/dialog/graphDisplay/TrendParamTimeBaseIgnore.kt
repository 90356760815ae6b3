/*
 * A callback for text field values that discards every value it receives and keeps no state.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

import androidx.compose.ui.text.input.TextFieldValue

internal object TrendParamTimeBaseIgnore : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {}
}
