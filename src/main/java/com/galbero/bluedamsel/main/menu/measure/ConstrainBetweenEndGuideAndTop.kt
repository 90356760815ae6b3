/*
 * Constraint block that places a view in the region right of the end guideline, up to the parent's
 * end, and above the top guideline.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class ConstrainBetweenEndGuideAndTop(
    private val endGuideLine: ConstraintLayoutBaseScope.VerticalAnchor,
    private val topGuideLine: ConstraintLayoutBaseScope.HorizontalAnchor,
) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        // fillToConstraints makes the width span the gap from endGuideLine to the parent's end
        // instead of the content width.
        it.width = Dimension.fillToConstraints
        it.start.linkTo(endGuideLine)
        it.end.linkTo(it.parent.end)
        it.top.linkTo(it.parent.top)
        it.bottom.linkTo(topGuideLine)
    }
}
