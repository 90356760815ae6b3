/*
 * Returns the given Boolean unchanged as non-null; a null argument throws NullPointerException.
 */
package com.galbero.bluedamsel.main.menu.measure

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MeasureViewModelShowFive1 : Lambda<Boolean>(1), Function1<Boolean?, Boolean> {
    override fun invoke(b: Boolean?): Boolean {
        return b!!
    }

}
