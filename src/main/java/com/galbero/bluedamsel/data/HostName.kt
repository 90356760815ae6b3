/*
 * Holds a mutable host name as text, with a default for no-argument construction.
 */
package com.galbero.bluedamsel.data

data class HostName(var strHostName: String = "device-lan.example")
