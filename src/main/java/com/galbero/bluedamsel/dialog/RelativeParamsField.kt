/*
 * Text-change callback for the relative value that ignores every TextFieldValue it receives.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.ui.text.input.TextFieldValue

/**
 * 相对值文本变化（空实现）。
 */
internal object RelativeParamsField : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
    }
}
