/*
 * Returns the Float it receives unchanged as non-null; a null Float throws NullPointerException.
 */
package com.galbero.bluedamsel.main.menu.measure

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MeasureViewModelSensorTempTCCustomizeColdTemperature1 : Lambda<Float>(1), Function1<Float?, Float> {
    override fun invoke(f: Float?): Float {
        return f!!
    }
}
