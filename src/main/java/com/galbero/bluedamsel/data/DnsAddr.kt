/*
 * Mutable holder for a DNS address string with a fixed IPv4 default.
 */
package com.galbero.bluedamsel.data

data class DnsAddr(
    var strDnsAddr: String = "192.168.1.2"
)
