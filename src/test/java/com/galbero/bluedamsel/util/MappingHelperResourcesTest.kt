package com.galbero.bluedamsel.util

import androidx.test.platform.app.InstrumentationRegistry
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.SystemLanguage
import com.galbero.bluedamsel.cil.VoltageRangeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The JSON arrays in the resources give MappingHelper what the screens show. */
@RunWith(RobolectricTestRunner::class)
class MappingHelperResourcesTest {
    private val context = InstrumentationRegistry.getInstrumentation().targetContext

    @Test
    fun everyDcvRangeHasItsLabel() {
        for (range in VoltageRangeEnum.entries) {
            val mapping = MappingHelper.getMapping(context, R.array.measure_range_dcv_arr, range.value1)
            assertEquals(range.value2, mapping.str)
            assertTrue(context.getString(mapping.strResId).isNotEmpty())
        }
    }

    @Test
    fun everyLanguageResolvesItsString() {
        val languages = MappingHelper.getList(context, R.array.text_string_language_arr)
        assertEquals(SystemLanguage.entries.map { it.value1 }, languages.map { it.value })
        for (language in languages)
            assertEquals(language.str, context.getString(language.strResId))
    }
}
