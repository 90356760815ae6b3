/*
 * Positions a view 5 dp after the end of either the rate or the range reference, with its top
 * aligned to that reference's top.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainRateOrRange(
    private val rate: ConstrainedLayoutReference,
    private val range: ConstrainedLayoutReference,
    private val mainMeasureRateVisible: State<Boolean>,
) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        // The state is read each time the block runs: when true the rate reference is the anchor,
        // otherwise the range reference is.
        if (mainMeasureRateVisible.value == true) {
            it.top.linkTo(rate.top)
            it.start.linkTo(rate.end, margin = 5.dp)
        } else {
            it.top.linkTo(range.top)
            it.start.linkTo(range.end, margin = 5.dp)
        }
    }

}
