/*
 * Constraint block that links only a view's start edge to its parent's start, leaving every other
 * edge unset.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.constraintlayout.compose.ConstrainScope

internal class ConstrainStartToParentStart : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.start.linkTo(it.parent.start)
    }
}
