/*
 * Immutable pair of a Long time stamp and one Double reading.
 */
package com.galbero.bluedamsel.data

data class MeasurePoint(val pTime: Long, val pointD: Double)
