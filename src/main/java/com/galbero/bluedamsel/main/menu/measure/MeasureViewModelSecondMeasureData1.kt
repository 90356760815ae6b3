/*
 * Drops the Int from a Triple and returns its two strings as a Pair, so (3, "a", "b") becomes
 * ("a", "b").
 */
package com.galbero.bluedamsel.main.menu.measure

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MeasureViewModelSecondMeasureData1 : Lambda<Pair<String, String>>(1), Function1<Triple<Int, String, String>, Pair<String, String>> {
    override fun invoke(triple: Triple<Int, String, String>): Pair<String, String> {
        return Pair(triple.second, triple.third)
    }
}
