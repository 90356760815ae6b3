/*
 * Unwraps a nullable Boolean to non-null without changing it, throwing NullPointerException when
 * given null.
 */
package com.galbero.bluedamsel.main.menu.measure

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MeasureViewModelSensorTempRtdConnMethod1 : Lambda<Boolean>(1), Function1<Boolean?, Boolean> {
    override fun invoke(b: Boolean?): Boolean {
        return b!!
    }
}
