/*
 * Holds a single mutable local flag that starts as true by default.
 */
package com.galbero.bluedamsel.data

data class LocalStateData(var local: Boolean = true)
