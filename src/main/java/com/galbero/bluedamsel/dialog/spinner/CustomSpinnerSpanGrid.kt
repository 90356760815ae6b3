/*
 * Adapts a span function to the grid's (scope, index) form by looking up items[index] and passing
 * it along with scope and index.
 */
package com.galbero.bluedamsel.dialog.spinner

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class CS_SPANGRID(
    private val span: (LazyGridItemSpanScope,Int, Any) -> GridItemSpan,
    private val items: List<Any>
) : (LazyGridItemSpanScope,Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span(scope,index, items[index])
}
