/*
 * Shared function returning the given String as non-null; a null argument throws
 * NullPointerException.
 */
package com.galbero.bluedamsel.main.menu.measure

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MeasureViewModelSensorCustomizeUnit1 : Lambda<String>(1), Function1<String?, String> {
    override fun invoke(s: String?): String {
        return s!!
    }
}
