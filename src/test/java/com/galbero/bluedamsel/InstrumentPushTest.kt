package com.galbero.bluedamsel

import com.galbero.bluedamsel.data.MeasureData
import com.galbero.protodata.ProtoData
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** An instrument push posted on EventBus goes through App.dispatcherNotifyMessage to MessageManager. */
@RunWith(RobolectricTestRunner::class)
class InstrumentPushTest {
    private val readings = LinkedBlockingQueue<MeasureData>()
    private val listener = pushListener("onMeasureDataCallBack", readings)

    @After
    fun removeListener() = MessageManager.removeMessageCallbackList(listener)

    private fun push(data: Map<Int, ProtoData.Value>): MeasureData {
        MessageManager.addMessageCallbackList(listener)
        EventBus.getDefault().post(ProtoData.DataPack.newBuilder().setCode(256).putAllData(data).build())
        val data = readings.poll(5, TimeUnit.SECONDS)
        assertNotNull("no reading reached the callback", data)
        return data
    }

    private fun str(s: String) = ProtoData.Value.newBuilder().setStrVal(s).build()

    @Test
    fun readingPushArrivesWithValueAndUnit() {
        val data = push(mapOf(1024 to str("1.23456"), 1025 to str("V")))
        assertEquals("1.23456", data.value)
        assertEquals("V", data.unit)
    }

    @Test
    fun pushWithoutKeysLeavesDefaults() {
        val data = push(emptyMap())
        assertEquals(MeasureData(), data)
    }
}
