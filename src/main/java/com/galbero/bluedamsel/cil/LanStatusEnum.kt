/*
 * Network link states, coded 0 to 4 in declaration order, each with upper-case status text in
 * value2; both picture fields are empty.
 */
package com.galbero.bluedamsel.cil

enum class LanStatusEnum (
        val value1: Int,
        val value2: String,
        val pic1: String,
        val pic2: String) {

    LAN_CONNECTED(0, "CONNECTED", "", ""),
    LAN_DISCONNECTED(1, "DISCONNECTED", "", ""),
    LAN_CONFLICT(2, "LAN CONFLICT", "", ""),
    LAN_IP_CONFLICT(3, "IP CONFLICT", "", ""),
    LAN_INVALID_IP(4, "IP INVALID", "", ""),
}
