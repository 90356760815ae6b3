package com.galbero.bluedamsel.data

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The soft keyboard's candidate row: typed letters looked up in the pinyin dictionary asset. */
@RunWith(RobolectricTestRunner::class)
class PinyinDataSourceTest {
    @Test
    fun syllableGivesCandidatesAndUnknownLettersNone() {
        val source = PinyinDataSource()
        source.init(RuntimeEnvironment.getApplication())

        val ni = source.search("ni")!!
        assertEquals("你", ni.first())
        assertTrue("words starting with the letters follow", ni.contains("你好"))
        assertEquals("你好", source.search("nih")!!.first())
        assertEquals(0, source.search("xq")!!.size)
    }
}
