/*
 * Exposes the dragged keyboard position as a function of density.
 */
package com.galbero.bluedamsel.dialog.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

/**
 * 返回当前键盘偏移；内部捕获 keyboardOffset，实现 (Density) -> IntOffset。
 */
internal class OffsetProvider(
    private val keyboardOffset: MutableState<IntOffset>
) : (Density) -> IntOffset {
    /**
     * Reads the state on each call to get the latest offset; density is ignored.
     */
    override fun invoke(density: Density): IntOffset = keyboardOffset.value
}
