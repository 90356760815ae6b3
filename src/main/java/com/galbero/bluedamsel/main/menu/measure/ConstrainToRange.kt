/*
 * Places a view beside the range reference, with tops aligned and its start 5 dp after range's
 * end, the same as the range branch of ConstrainRateOrRange.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainToRange(private val range: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.top.linkTo(range.top)
        it.start.linkTo(range.end, margin = 5.dp)
    }
}
