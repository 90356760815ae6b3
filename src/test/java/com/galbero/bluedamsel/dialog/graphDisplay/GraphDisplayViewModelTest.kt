package com.galbero.bluedamsel.dialog.graphDisplay

import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The bar graph's limits as the Display dialog shows them. */
@RunWith(RobolectricTestRunner::class)
class GraphDisplayViewModelTest {
    private val measureDataSource = MeasureDataSource()
    private val model = GraphDisplayViewModel(
        RuntimeEnvironment.getApplication(), GraphDisplayDataSource(), measureDataSource,
        UtilityDataSource())

    @Test
    fun barAutoScaleTakesTheRangeWithAFifthMore() {
        model.barGraphLimitValues.observeForever {}
        measureDataSource.mainMeasureType.value = MeasureTypeEnum.TYPE_DCV.value1
        measureDataSource.mainMeasureData.value = Triple(2, "1.234", "V")
        model.barAutoScaleOnce()
        val limits = model.barGraphLimitValues.value!!
        assertEquals("12.0V", limits.upperLimit)
        assertEquals("-12.0V", limits.lowerLimit)
        assertEquals("0.0V", limits.center)
        assertEquals("24.0V", limits.span)
    }
}
