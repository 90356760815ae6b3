/*
 * Holds a mutable on/off flag that is on when constructed without arguments.
 */
package com.galbero.bluedamsel.data

data class MdnsStatus(var bOn: Boolean = true)
