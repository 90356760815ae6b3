package com.galbero.bluedamsel.util

import org.robolectric.RuntimeEnvironment
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.StatisticsParamsResetAction
import com.galbero.stubs.InstrumentStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.os.Looper

/** A setter's error state comes back from the service and ToastUtil shows its message. */
@RunWith(RobolectricTestRunner::class)
class ToastUtilErrorTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var service: InstrumentStandIn

    @Before
    fun start() {
        service = InstrumentStandIn(folder.root.toPath()).apply { start() }
    }

    @After
    fun stop() = service.stop()

    private fun resetStatistics(): String? {
        StatisticsParamsResetAction()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun errorStateIsToastedAndSuccessIsNot() {
        assertNull(resetStatistics())

        service.answerWith(268443655, 55)
        val context = RuntimeEnvironment.getApplication()
        assertEquals(context.getString(R.string.e221_setting_conflict_m), resetStatistics())
    }
}
