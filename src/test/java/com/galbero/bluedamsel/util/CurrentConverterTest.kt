package com.galbero.bluedamsel.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Limit values change unit through CurrentConverter, whose arithmetic is BigDecimalManager's. */
@RunWith(RobolectricTestRunner::class)
class CurrentConverterTest {
    @Test
    fun convertsInDecimalAndRoundsToEightDecimals() {
        // In binary doubles 1.1 * 1000 is 1100.0000000000002.
        assertEquals(1100.0, CurrentConverter.convertCurrent("1.1A", "mA"), 0.0)
        assertEquals(2000.0, CurrentConverter.convertCurrent("2k\u03a9", "\u03a9"), 0.0)
        assertEquals(0.12345679, CurrentConverter.convertCurrent("123.456789012mV", "V"), 0.0)
    }
}
