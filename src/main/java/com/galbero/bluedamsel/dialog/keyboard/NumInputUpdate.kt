/*
 * Copies each edited TextFieldValue, text and selection alike, into numInput.
 */
package com.galbero.bluedamsel.dialog.keyboard

import androidx.compose.ui.text.input.TextFieldValue

/**
 * 数字输入变更回调：接收新的 TextFieldValue 并写入 numInput 状态。
 */
internal object NumInputUpdate : (TextFieldValue) -> Unit {
    override fun invoke(text: TextFieldValue) {
        numInput.value = text
    }
}
