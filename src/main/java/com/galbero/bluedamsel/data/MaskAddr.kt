/*
 * Holds a mutable subnet mask as dotted text, defaulting to a /24 mask.
 */
package com.galbero.bluedamsel.data

data class MaskAddr(var strMaskAddr: String = "255.255.255.0")
