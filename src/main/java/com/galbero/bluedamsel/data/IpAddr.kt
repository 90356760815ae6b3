/*
 * Holds a mutable IPv4 address as dotted text, defaulting to a private LAN address.
 */
package com.galbero.bluedamsel.data

data class IpAddr(var strIpAddr: String = "192.168.1.10")
