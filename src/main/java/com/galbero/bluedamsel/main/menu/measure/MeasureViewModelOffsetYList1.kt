/*
 * Single shared function that returns the given Offset list unchanged while rejecting null.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.compose.ui.geometry.Offset
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MeasureViewModelOffsetYList1 : Lambda<ArrayList<Offset>>(1), Function1<ArrayList<Offset>?, ArrayList<Offset>> {
    override fun invoke(list: ArrayList<Offset>?): ArrayList<Offset> {
        // A null input throws NullPointerException rather than yielding an empty list.
        return list!!
    }
}
