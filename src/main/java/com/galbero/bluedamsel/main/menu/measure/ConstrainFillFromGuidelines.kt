/*
 * Constraint block that makes a view fill the area below the top guideline and right of the start
 * guideline, down to the parent's bottom.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class ConstrainFillFromGuidelines(
    private val topGuideLine: ConstraintLayoutBaseScope.HorizontalAnchor,
    private val startGuideLine: ConstraintLayoutBaseScope.VerticalAnchor,
) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.top.linkTo(topGuideLine)
        // The 10 dp margin keeps the bottom edge off the parent's bottom.
        it.bottom.linkTo(it.parent.bottom, margin = 10.dp)
        it.start.linkTo(startGuideLine)
        it.end.linkTo(it.parent.end)
        it.width = Dimension.fillToConstraints
        it.height = Dimension.fillToConstraints
    }
}
