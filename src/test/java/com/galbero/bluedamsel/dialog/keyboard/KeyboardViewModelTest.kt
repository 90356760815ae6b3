package com.galbero.bluedamsel.dialog.keyboard

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.data.PinyinDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The number keyboard with units. */
@RunWith(RobolectricTestRunner::class)
class KeyboardViewModelTest {
    private val model = KeyboardViewModel(PinyinDataSource())

    @Test
    fun typedDigitsAndAUnitKeyConfirmTheValue() {
        var result: String? = null
        model.showNumberKeyboard(R.string.text_string_upper, KeyboardInputTypeEnum.Voltage, "1") { result = it }
        model.keyPressed("2")
        model.keyPressed("5")
        model.keyPressed("mV")
        assertEquals("25mV", result)
        assertFalse(model.numberKeyboardState.value!!)
    }
}
