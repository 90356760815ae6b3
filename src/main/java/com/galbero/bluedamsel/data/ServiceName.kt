/*
 * Wraps one mutable service name string that defaults to a fixed label.
 */
package com.galbero.bluedamsel.data

data class ServiceName(
    var strServiceName: String = "GALBERO MULTIMETER"
)
