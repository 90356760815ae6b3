/*
 * Shared function passing a Float through unchanged; a null input throws NullPointerException.
 */
package com.galbero.bluedamsel.main.menu.measure

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MeasureViewModelSensorTempRTDRes01 : Lambda<Float>(1), Function1<Float?, Float> {
    override fun invoke(f: Float?): Float {
        return f!!
    }
}
