/*
 * Returns the given Int unchanged as non-null; calling it with null throws NullPointerException.
 */
package com.galbero.bluedamsel.main.menu.measure

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MeasureViewModelSensorTempRTDType1 : Lambda<Int>(1), Function1<Int?, Int> {
    override fun invoke(integer: Int?): Int {
        return integer!!
    }
}
