/*
 * Text-change callback for the lower limit that ignores every TextFieldValue it receives.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.ui.text.input.TextFieldValue

/**
 * 下限值文本变化（空实现）。
 */
internal object LimitParamsLowField : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
    }
}
