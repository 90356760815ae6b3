package com.galbero.bluedamsel.main.menu.measure

import com.galbero.bluedamsel.MessageManager
import com.galbero.bluedamsel.pushListener
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.data.FuncConfigData
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.protodata.ProtoData
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** What MeasureViewModel gives the main screen for the function and range the instrument reports. */
@RunWith(RobolectricTestRunner::class)
class MeasureViewModelTest {
    private val dataSource = MeasureDataSource()
    private val model = MeasureViewModel(RuntimeEnvironment.getApplication(), dataSource)

    // Stands where MainActivity's handler of 258 is (MainActivity is not in the build yet).
    private val configs = LinkedBlockingQueue<FuncConfigData>()
    private val listener = pushListener("onFuncConfigDataCallBack", configs)

    @After
    fun removeListener() = MessageManager.removeMessageCallbackList(listener)

    private fun s32(v: Int) = ProtoData.Value.newBuilder().setS32Val(v).build()

    /** Pushes 258 and writes it into the data source as MainActivity.applyFuncConfigData does. */
    private fun pushFuncConfig(func: Int, range: Int) {
        MessageManager.addMessageCallbackList(listener)
        EventBus.getDefault().post(
            ProtoData.DataPack.newBuilder().setCode(258).putData(1036, s32(func)).putData(1608, s32(range)).build())
        // Every App the test runner created is subscribed, so earlier pushes may come again.
        var config: FuncConfigData?
        do config = configs.poll(5, TimeUnit.SECONDS) while (config != null && config.funcIdx != func)
        assertNotNull("no 258 reached MessageManager", config)
        dataSource.mainMeasureType.value = config!!.funcIdx
        dataSource.mainMeasureRange.value = config.rangeIdx
    }

    @Test
    fun funcConfigPushChangesTheRangeLabel() {
        model.mainMeasureRange.observeForever {}
        pushFuncConfig(MeasureTypeEnum.TYPE_DCV.value1, 2)
        assertEquals(R.string.text_string_range_10v, model.mainMeasureRange.value!!.first)
        assertEquals("10V", model.mainMeasureRange.value!!.second.single { it.value == 2 }.str)

        pushFuncConfig(MeasureTypeEnum.TYPE_ACI.value1, 4)
        assertEquals(R.string.text_string_range_1a, model.mainMeasureRange.value!!.first)
    }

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

    @Test
    fun impedanceOnlyOnTheTwoLowVoltageRanges() {
        model.impedanceVisible.observeForever {}
        dataSource.mainMeasureRange.value = 1
        assertTrue(model.impedanceVisible.value!!)
        dataSource.mainMeasureRange.value = 2
        assertFalse(model.impedanceVisible.value!!)
    }
}
