package com.galbero.bluedamsel.main

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.util.MappingHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The main screen's buttons from the start: range, rate, function, REL, Run/Hold and Single, the
 * swap of main and secondary, the hold grid and the bottom bar's user slots.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class MainScreenJobsTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** What the utility library's own start-up provider does in the app: follow this test's application. */
    @Before
    fun followThisApplication() = Utils.init(RuntimeEnvironment.getApplication())

    /** The utility library keeps its preferences object across tests: forget the slot chosen here. */
    @After
    fun forgetUserSlots() = SPUtils.getInstance().clear()

    @Test
    fun rangeRateAndFunctionChosenByTouchAreSentAndShown() = StartedPanel(folder.root.toPath()).use { panel ->
        val tenVolts = MappingHelper.getList(panel.activity, R.array.measure_range_dcv_arr).single { it.str == "10V" }
        panel.click("AUTO")
        panel.click("10V")
        assertTrue(panel.idleUntil { panel.standIn.requests(268437064).isNotEmpty() })
        assertEquals(tenVolts.value, panel.standIn.requests(268437064).last().data()[1608]!!.s32Val)
        assertTrue(panel.texts().toString(), panel.idleUntil { "10V" in panel.texts() && "AUTO" !in panel.texts() })

        val rate = MappingHelper.getList(panel.activity, R.array.measure_rate_arr).first { it.str != "Slow" }
        panel.click("Slow")
        panel.click(rate.str)
        assertTrue(panel.idleUntil { panel.standIn.requests(268437086).isNotEmpty() })
        assertEquals(rate.value, panel.standIn.requests(268437086).last().data()[0]!!.s32Val)
        assertTrue(panel.texts().toString(), panel.idleUntil { rate.str in panel.texts() && "Slow" !in panel.texts() })

        panel.click("DCV")
        panel.click("ACV")
        assertTrue(panel.idleUntil { panel.standIn.requests(268436492).isNotEmpty() })
        assertEquals(MeasureTypeEnum.TYPE_ACV.value1, panel.standIn.requests(268436492).last().data()[0]!!.s32Val)
        assertTrue(panel.texts().toString(), panel.idleUntil { "ACV" in panel.texts() && "DCV" !in panel.texts() })
    }

    @Test
    fun relativeRunHoldAndSingleFromTheScreen() = StartedPanel(folder.root.toPath()).use { panel ->
        // REL asks for the opposite of the state the service pushed back (260).
        panel.click("Relative")
        assertTrue(panel.idleUntil { panel.standIn.requests(787).isNotEmpty() })
        assertTrue(panel.idleUntil { panel.activity.menuViewModel.mathRelState.value == true })
        panel.click("Relative")
        assertTrue(panel.idleUntil { panel.standIn.requests(787).size == 2 })
        assertEquals(listOf(true, false), panel.standIn.requests(787).map { it.data()[2062]!!.bVal })

        // Run/Hold: hold on, the top bar and the button say Hold, the hold view shows.
        panel.click("Run")
        assertTrue(panel.idleUntil { panel.standIn.requests(268439808).isNotEmpty() })
        assertTrue(panel.standIn.requests(268439808).last().data()[4352]!!.bVal)
        assertTrue(panel.texts().toString(), panel.idleUntil {
            panel.texts().first() == "Hold" && "Clear All" in panel.texts()
        })

        // Single leaves hold and arms one trigger.
        panel.click("SINGLE")
        assertTrue(panel.idleUntil { panel.standIn.requests(268439814).isNotEmpty() })
        assertEquals(1, panel.standIn.requests(268439814).last().data()[4358]!!.s32Val)
        assertEquals(false, panel.standIn.requests(268439808).last().data()[4352]!!.bVal)
        assertTrue(panel.idleUntil { panel.standIn.requests(268439813).isNotEmpty() })
        assertTrue(panel.texts().toString(), panel.idleUntil { "Single" in panel.texts() })
    }

    @Test
    fun swapIconSendsTheSecondaryAsMainAndTheMainAsSecondary() = StartedPanel(folder.root.toPath()).use { panel ->
        val measure = panel.activity.measureViewModel.dataSource
        panel.releaseKey(5)
        panel.releaseKey(6)
        assertTrue(panel.idleUntil { measure.secondMeasureType.value == MeasureTypeEnum.TYPE_ACV.value1 })
        panel.standIn.clearRequests()

        panel.click(panel.swapButton())
        assertTrue(panel.idleUntil { panel.standIn.requests(268436492).isNotEmpty() && panel.standIn.requests(268437045).isNotEmpty() })
        assertEquals(MeasureTypeEnum.TYPE_ACV.value1, panel.standIn.requests(268436492).single().data()[0]!!.s32Val)
        assertEquals(MeasureTypeEnum.TYPE_DCV.value1, panel.standIn.requests(268437045).single().data()[0]!!.s32Val)
        assertTrue(panel.texts().toString(), panel.idleUntil {
            measure.mainMeasureType.value == MeasureTypeEnum.TYPE_ACV.value1 &&
                measure.secondMeasureType.value == MeasureTypeEnum.TYPE_DCV.value1 &&
                panel.texts().indexOf("ACV") in 0 until panel.texts().indexOf("DCV")
        })
    }

    @Test
    fun holdGridShowsTheHeldReadingsAndClearsThem() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.click("Run")
        assertTrue(panel.texts().toString(), panel.idleUntil { "Clear All" in panel.texts() })
        // Until the service has hold on, each reading it sends is held; from then on one every 3 s.
        val holdData = panel.activity.triggerViewModel.holdDataArray
        assertTrue(panel.idleUntil { panel.standIn.setting(4352)?.bVal == true })
        panel.idle(500)
        panel.click("Clear All")
        assertTrue((1..4).any { panel.idleUntil { holdData.size >= 2 } })
        val held = panel.heldCells()
        assertTrue(held.toString(), held[0].matches(Regex("1 : -?[0-9.]+ m?V")) && held[1].startsWith("2 : "))
        // The buttons' own clicks, checked before the looper runs again and a newly held reading comes.
        val before = holdData.toList()
        panel.clickNow("Clear Last")
        assertEquals(before.dropLast(1), holdData.toList())
        panel.clickNow("Clear All")
        assertEquals(emptyList<Any>(), holdData.toList())
        panel.idle()
        assertTrue(panel.heldCells().size <= 1 && "9 : " in panel.texts())
    }

    @Test
    fun userSlotChosenFromTheBarShowsItsFunctionAndRunsIt() = StartedPanel(folder.root.toPath()).use { panel ->
        // The unassigned second slot opens the slot editor; the choice is kept in the preferences.
        panel.assignUserSlot(1, "Hold")
        assertEquals("navigationmenu_hold", SPUtils.getInstance().getString("CUSTOM_MENU_KEY2_STR_NEW"))

        panel.click(panel.userSlots()[1])
        assertTrue(panel.idleUntil { panel.standIn.requests(268439808).isNotEmpty() })
        assertTrue(panel.standIn.requests(268439808).single().data()[4352]!!.bVal)
        assertTrue(panel.texts().toString(), panel.idleUntil { panel.texts().first() == "Hold" })
    }

    @Test
    fun restartInTheFirstUserSlotAsksUnderItsOwnTitle() = StartedPanel(folder.root.toPath()).use { panel ->
        panel.assignUserSlot(0, "Restart")

        panel.click(panel.userSlots()[0])
        val ask = panel.activity.getString(R.string.msg_alert_reboot)
        assertTrue(panel.texts().toString(), panel.idleUntil { ask in panel.texts() })
        assertTrue(panel.texts().toString(), "Shut Down" !in panel.texts())
    }
}

private fun tree(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { tree(it) }

private fun SemanticsNode.shown() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
    config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

/** The two user slots: the bottom bar's buttons right of "Trigger". */
private fun StartedPanel.userSlots(): List<SemanticsNode> {
    val trigger = clickables().last { node -> tree(node).any { "Trigger" in it.shown() } }.boundsInRoot
    return clickables().filter { it.boundsInRoot.top == trigger.top && it.boundsInRoot.left > trigger.left }
        .sortedBy { it.boundsInRoot.left }
}

/** Picks [function] in the editor that the unassigned user slot [index] opens; the slot then shows it. */
private fun StartedPanel.assignUserSlot(index: Int, function: String) {
    val editor = "Custom" + (index + 1)
    click(userSlots()[index])
    assertTrue(texts().toString(), idleUntil { editor in texts() })
    click(function, -1)
    click("OK", -1)
    assertTrue(texts().toString(), idleUntil { editor !in texts() && function in texts() })
}

/** The swap icon of the secondary area: the one clickable there that shows neither text nor a description. */
private fun StartedPanel.swapButton(): SemanticsNode {
    val bare = clickables().filter { node -> tree(node).all { it.shown().isEmpty() } }
    return bare.singleOrNull() ?: error("bare clickables: " + bare.map { it.boundsInRoot })
}

private fun StartedPanel.clickNow(text: String) =
    clickables().last { node -> tree(node).any { text in it.shown() } }.config[SemanticsActions.OnClick].action!!.invoke()

/** The hold grid's cells that hold a reading ("1 : 1.234 V"). */
private fun StartedPanel.heldCells() = texts().filter { it.matches(Regex("[1-9] : .+")) }

