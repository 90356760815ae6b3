/*
 * Implements a ConstraintLayout constraint block as a function on ConstrainScope, placing an
 * element between the parent's start and a vertical guideline, and between a horizontal guideline
 * and the parent's bottom.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.HorizontalAnchor
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.VerticalAnchor
import androidx.constraintlayout.compose.Dimension

internal class MainMeasureConstraints(
    private val startGuideLine: VerticalAnchor,
    private val topGuideLine: HorizontalAnchor
): (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start)
        end.linkTo(startGuideLine)
        top.linkTo(topGuideLine)
        bottom.linkTo(parent.bottom)

        // Sizes follow the linked anchors rather than the content, so the element fills exactly
        // that region.
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }
}
