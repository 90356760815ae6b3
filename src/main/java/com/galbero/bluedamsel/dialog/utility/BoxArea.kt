/*
 * Immutable box edges stored as doubles with a checked flag, compared by value.
 */
package com.galbero.bluedamsel.dialog.utility

data class BoxArea(val top: Double, val bottom: Double, val left: Double, val right: Double, val isChecked: Boolean)
