/*
 * Constraint block that anchors a view at the start and top guidelines and stretches it down to
 * the parent's bottom.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class ConstrainStartTopGuidelines(
    private val startGuideLine: ConstraintLayoutBaseScope.VerticalAnchor,
    private val topGuideLine: ConstraintLayoutBaseScope.HorizontalAnchor,
) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.start.linkTo(startGuideLine)
        it.top.linkTo(topGuideLine)
        it.bottom.linkTo(it.parent.bottom)
        // Height fills the gap from topGuideLine to the parent's bottom; the end edge and width
        // are not set.
        it.height = Dimension.fillToConstraints
    }
}
