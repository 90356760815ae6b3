package com.galbero.bluedamsel.main.menu.measure

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.data.MeasureDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What MeasureViewModel gives the main screen: the secondary range label, and where the range button hides. */
@RunWith(RobolectricTestRunner::class)
class MeasureViewModelTest {
    private val dataSource = MeasureDataSource()
    private val model = MeasureViewModel(RuntimeEnvironment.getApplication(), dataSource)

    @Test
    fun secondRangeLabelFollowsTheSecondFunction() {
        model.secondMeasureRange.observeForever {}
        dataSource.mainMeasureType.value = MeasureTypeEnum.TYPE_DCV.value1
        dataSource.mainMeasureRange.value = 2
        dataSource.secondMeasureType.value = MeasureTypeEnum.TYPE_ACI.value1
        dataSource.secondMeasureRange.value = 4
        assertEquals(R.string.text_string_range_1a, model.secondMeasureRange.value!!.first)
    }

    @Test
    fun rangeButtonHiddenForContinuityDiodeAndSensor() {
        model.mainMeasureRangeVisible.observeForever {}
        for (type in MeasureTypeEnum.entries) {
            dataSource.mainMeasureType.value = type.value1
            val hidden = type == MeasureTypeEnum.TYPE_CONT || type == MeasureTypeEnum.TYPE_DIODE ||
                    type == MeasureTypeEnum.TYPE_SENSOR
            assertEquals(type.name, !hidden, model.mainMeasureRangeVisible.value)
        }
    }
}
