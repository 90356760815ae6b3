/*
 * Wraps one mutable static IP on/off flag, which defaults to on.
 */
package com.galbero.bluedamsel.data

data class StaticIpStatus(
    var bOn: Boolean = true
)
