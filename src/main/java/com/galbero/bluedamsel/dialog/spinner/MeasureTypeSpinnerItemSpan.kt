/*
 * Turns a span lambda that takes an index and an item into the two-argument form, reading the item
 * from items.
 */
package com.galbero.bluedamsel.dialog.spinner

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class MeasureTypeSpinnerItemSpan(
    private val span: LazyGridItemSpanScope.(Int, Any?) -> GridItemSpan,
    private val items: List<Any>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan {
        // An index outside items throws here.
        return span(p1, p2, items[p2])
    }

}
