/*
 * Offset provider that ignores its Density argument and turns the shared float drag offset into
 * whole pixels by rounding each axis.
 */
package com.galbero.bluedamsel.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

internal class ComposeDialogOffsetProvider(
    private val offsetXY: MutableState<Offset>,
) : (Density) -> IntOffset {
    override fun invoke(coordinate: Density): IntOffset {
        // roundToInt rounds ties upward: (12.5, -3.6) becomes (13, -4).
        return IntOffset(offsetXY.value.x.roundToInt(), offsetXY.value.y.roundToInt())
    }
}
