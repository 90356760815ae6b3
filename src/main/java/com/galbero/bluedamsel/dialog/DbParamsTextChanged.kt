/*
 * Text-change callback for the dB field that ignores every TextFieldValue it receives.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.ui.text.input.TextFieldValue

/**
 * dB 参数文本变化（空实现）。
 */
internal object DbParamsTextChanged : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
    }
}
