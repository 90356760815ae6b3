/*
 * Text-change callback for the center value that ignores every TextFieldValue it receives.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.ui.text.input.TextFieldValue

/**
 * 中心值文本变化（空实现）。
 */
internal object LimitParamsCenterField : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
    }
}
