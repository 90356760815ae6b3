/*
 * A Mapping callback whose invoke does nothing with its argument.
 */
package com.galbero.bluedamsel.main.menu.measure

import com.galbero.bluedamsel.util.Mapping

internal class IgnoreMapping : (Mapping) -> Unit {
    override fun invoke(it: Mapping) {}
}
