package com.galbero.bluedamsel.dialog

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.cil.NumberKeyboardKeyEnum
import com.galbero.bluedamsel.cil.OperationTypeEnum
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PanelKeyDataSource
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.theme.BlueDamselTheme
import com.galbero.stubs.InstrumentStandIn
import java.time.Duration
import kotlinx.coroutines.awaitCancellation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The math dialog (Math button or panel key 15): each control's request reaches the instrument. */
@OptIn(InternalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class MathOperationDialogTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var standIn: InstrumentStandIn
    private val roots = mutableListOf<ViewRootForTest>()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val menu = MenuDataSource()
    private val measure = MeasureDataSource()
    private val keyboard = KeyboardViewModel(PinyinDataSource())

    @Before
    fun startService() {
        standIn = InstrumentStandIn(folder.root.toPath()).apply { start() }
        ViewRootForTest.onViewCreatedCallback = { roots += it }
        WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(NoInfiniteAnimations) }
    }

    @After
    fun stopService() {
        ViewRootForTest.onViewCreatedCallback = null
        WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)
        standIn.stop()
    }

    @Test
    fun enableSwitchTurnsTheChosenOperationOn() {
        show(OperationTypeEnum.OPERATION_STATISTICS)
        clickAfter("Enable", "ON")
        assertEquals(true, request(268443648).data()[8192]!!.bVal)
    }

    @Test
    fun operationChoiceSetsTheTypeWhileOffAndSwitchesItOnWhileOn() {
        show(OperationTypeEnum.OPERATION_STATISTICS)
        clickAfter("Operation", "Statistics")
        clickAfter("Operation", "Limit")
        assertEquals(8, request(268437520).data()[2064]!!.s32Val)

        menu.mathState.value = true
        clickAfter("Operation", "Statistics")
        clickAfter("Operation", "dB")
        assertEquals(true, request(771).data()[2049]!!.bVal)
    }

    @Test
    fun statisticsClearResetsTheCounters() {
        show(OperationTypeEnum.OPERATION_STATISTICS)
        clickAfter("Operation", "Clear")
        request(268443655)
    }

    @Test
    fun upperLimitFromTheKeyboardIsSentInTheReadingsUnit() {
        show(OperationTypeEnum.OPERATION_LIMIT)
        clickAfter("Upper", "0.0V")
        type("5", "mV")
        assertEquals(0.005, request(783).data()[2055]!!.f64Val, 1e-12)
    }

    @Test
    fun dbReferenceIsSent() {
        show(OperationTypeEnum.OPERATION_DB)
        clickAfter("dB Reference", "0.0dBm")
        type("3", NumberKeyboardKeyEnum.ENTER.value2)
        assertEquals(3.0, request(769).data()[2048]!!.f64Val, 0.0)
    }

    @Test
    fun dbmReferenceResistanceIsSentInWholeOhms() {
        show(OperationTypeEnum.OPERATION_DBM)
        clickAfter("Reference Resistance", "0Ω")
        type("6", "0", "0", ".", "5", NumberKeyboardKeyEnum.ENTER.value2)
        assertEquals(600, request(774).data()[2051]!!.u32Val)
    }

    @Test
    fun relativeSwitchAndOffsetAreSent() {
        show(OperationTypeEnum.OPERATION_STATISTICS)
        clickAfter("Relative State", "ON")
        assertEquals(true, request(787).data()[2062]!!.bVal)

        clickAfter("Relative", "0.0V")
        type("2", "V")
        assertEquals(2.0, request(785).data()[2061]!!.f64Val, 0.0)
    }

    @Test
    fun dbAndDbmAreOfferedOnlyForVoltage() {
        show(OperationTypeEnum.OPERATION_STATISTICS, MeasureTypeEnum.TYPE_ACV)
        clickAfter("Operation", "Statistics")
        assertTrue(texts().containsAll(listOf("Limit", "dB", "dBm")))
        clickAfter("Operation", "Limit")

        measure.mainMeasureType.value = MeasureTypeEnum.TYPE_DCI.value1
        clickAfter("Operation", "Statistics")
        assertTrue(texts().contains("Limit"))
        assertFalse(texts().any { it == "dB" || it == "dBm" })
    }

    /** The dialog as the math popup shows it, its view models sharing the data sources. */
    private fun show(type: OperationTypeEnum, function: MeasureTypeEnum = MeasureTypeEnum.TYPE_DCV) {
        menu.mathType.value = type.value1
        measure.mainMeasureType.value = function.value1
        measure.mainMeasureData.value = Triple(2, "1.00000", "V")
        val app = activity.application
        val models = object : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
            override val viewModelStore = ViewModelStore()
            override val defaultViewModelProviderFactory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
                    MenuViewModel::class.java -> MenuViewModel(menu, GraphDisplayDataSource())
                    MeasureViewModel::class.java -> MeasureViewModel(app, measure)
                    KeyboardViewModel::class.java -> keyboard
                    UtilityViewModel::class.java -> UtilityViewModel(app, UtilityDataSource())
                    else -> PanelKeyViewModel(
                        app, menu, GraphDisplayDataSource(), measure, PanelKeyDataSource(),
                        PopupViewDataSource(), UtilityDataSource()
                    )
                } as T
            }
        }
        activity.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides models) {
                BlueDamselTheme { MathOperationDialog() }
            }
        }
        idle()
    }

    private fun type(vararg keys: String) = keys.forEach { keyboard.keyPressed(it) }

    private fun request(code: Int): InstrumentStandIn.Request {
        val request = standIn.awaitRequest(code, 5000)
        assertNotNull("request $code did not reach the instrument", request)
        return request
    }

    private object NoInfiniteAnimations : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
    }

    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    private fun tree(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { tree(it) }

    private fun nodes() = roots.filter { it.view.isAttachedToWindow }
        .flatMap { root -> tree(root.semanticsOwner.unmergedRootSemanticsNode).map { root to it } }

    private fun textOf(node: SemanticsNode) =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty() +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText))).map { it.text }

    private fun texts() = nodes().flatMap { textOf(it.second) }

    /** Taps the first node after the label (in an open menu: anywhere) that shows the text. */
    private fun clickAfter(label: String, text: String) {
        // A dropdown ignores a tap less than a second after the one before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val all = nodes()
        val start = all.indexOfFirst { textOf(it.second) == listOf(label) }.coerceAtLeast(0)
        val (root, node) = (all.drop(start) + all).firstOrNull { text in textOf(it.second) }
            ?: error("no $text in ${all.map { textOf(it.second) }}")
        val centre = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            val event = MotionEvent.obtain(time, time, action, centre.x, centre.y, 0)
            root.view.dispatchTouchEvent(event)
            event.recycle()
        }
        idle()
    }
}
