package com.galbero.bluedamsel.dialog.utility

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.StartedPanel
import com.galbero.keyboard.PanelKeyCodeParam
import com.galbero.protodata.ProtoData
import com.galbero.stubs.InstrumentStandIn.raw
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The System dialog opened with the panel's Utility key, from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class UtilityFromStartTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun StartedPanel.openSystem() {
        activity.panelKeyViewModel.onPanelKeyUp(PanelKeyCodeParam.KEY_UTILITY)
        val title = activity.getString(R.string.navigationmenu_system)
        assertTrue(texts().toString(), idleUntil { title in texts() })
    }

    @Test
    fun networkPageShowsTheMacAndVisaAddressThatArePushed() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.openSystem()
        panel.standIn.pushEvent(2306, mapOf(2306 to raw(ProtoData.ProtoUtilityIOInfo.newBuilder()
            .setMStrMac("00:11:22:33:44:55").setMStrVisa("TCPIP0::10.0.0.7::5025::SOCKET").build())))

        assertTrue(panel.texts().toString(), panel.idleUntil {
            "00:11:22:33:44:55" in panel.texts() && "TCPIP0::10.0.0.7::5025::SOCKET" in panel.texts()
        })
    }

    @Test
    fun lanResetAfterYesTurnsDhcpAndAutoIpOnAndApplies() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.openSystem()
        panel.click(panel.activity.getString(R.string.text_string_reset))
        assertTrue(panel.idleUntil { panel.activity.getString(R.string.msg_alert_reset) in panel.texts() })
        panel.standIn.clearRequests()
        panel.click(panel.activity.getString(R.string.text_string_yes))

        assertEquals(true, panel.standIn.awaitRequest(268440068, 5000).data()[4612]!!.bVal)
        assertEquals(true, panel.standIn.awaitRequest(268440070, 5000).data()[4614]!!.bVal)
        assertEquals(false, panel.standIn.awaitRequest(268440072, 5000).data()[4616]!!.bVal)
        panel.standIn.awaitRequest(268440066, 5000)!!
        val data = panel.activity.utilityDataSource
        assertTrue(panel.idleUntil { data.dynamicIPState.value == true && data.autoIPState.value == true && data.staticIPState.value == false })
    }

    @Test
    fun aboutPageShowsTheProductInfoThatIsPushed() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.openSystem()
        panel.standIn.pushEvent(2310, mapOf(2310 to raw(ProtoData.ProtoProductInfo.newBuilder()
            .setMModel("DM800").setMSerialNum("SN-0042").setMSwVer("1.2.3.4").build())))
        assertTrue(panel.idleUntil { panel.activity.utilityDataSource.serialize.value == "SN-0042" })
        panel.click(panel.activity.getString(R.string.text_string_about))

        assertTrue(panel.texts().toString(), panel.idleUntil { "SN-0042" in panel.texts() && "1.2.3.4" in panel.texts() })
    }
}
