package com.galbero.bluedamsel

import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.blankj.utilcode.util.Utils
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.keyboard.KeyboardManage
import com.galbero.protodata.ProtoData
import com.galbero.stubs.InstrumentStandIn
import com.galbero.stubs.InstrumentStandIn.b
import com.galbero.stubs.InstrumentStandIn.s32
import java.nio.file.Path
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.awaitCancellation
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The program as it starts, for the job tests: the instrument-service stand-in on [folder], then
 * MainActivity past its splash; texts on the screen and taps on them through the Compose semantics.
 */
@OptIn(InternalComposeUiApi::class)
class StartedPanel(folder: Path) : AutoCloseable {
    private val roots = mutableListOf<ViewRootForTest>()
    val standIn = InstrumentStandIn(folder).apply { start() }
    val controller = run {
        restartUiDispatcher()
        dropKeyboardManager()
        dropEarlierApps()
        // The utility library's activity tracking is static and stays on the first test's
        // Application; ActivityUtils.getTopActivity (SaveViewModel) needs this test's.
        Utils.init(RuntimeEnvironment.getApplication())
        ViewRootForTest.onViewCreatedCallback = { roots += it }
        // A popup polls its position every frame; without this the looper never runs dry.
        WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(NoInfiniteAnimations) }
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }
    val activity: MainActivity = controller.get()

    init {
        standIn.awaitEventClient(10_000)
        idle(1000)
    }

    /** Runs the main looper for [millis] of its time, giving the socket threads real time as well. */
    fun idle(millis: Long = 300) = repeat((millis / 50).toInt().coerceAtLeast(1)) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /** The value the service got under [key] for the last request of [code]. */
    fun sentValue(code: Int, key: Int): ProtoData.Value {
        assertNotNull("request $code did not reach the service", standIn.awaitRequest(code, 5000))
        return standIn.requests(code).last().data()[key]!!
    }

    /** Runs the main looper until [done] holds, for up to five seconds. */
    fun idleUntil(done: () -> Boolean): Boolean {
        repeat(100) { if (done()) return true; idle(50) }
        return done()
    }

    private fun tree(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { tree(it) }

    /**
     * The semantics nodes of the windows on the screen, laid out first as a frame would (and as
     * Compose's own test rule does): a lazy list composes its items only when measured, and a
     * change that leaves a window's size alone is measured in the next draw, which Robolectric
     * never makes.
     */
    private fun nodes() = roots.filter { it.view.isAttachedToWindow }.onEach { it.measureAndLayoutForTest() }
        .flatMap { root -> tree(root.semanticsOwner.unmergedRootSemanticsNode).map { root to it } }

    /** The clickable nodes on the screen, for the controls that show neither text nor image. */
    fun clickables() = nodes().map { it.second }.filter { it.config.contains(SemanticsActions.OnClick) }

    /** Clicks [node], one of [clickables]. */
    fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun textOf(node: SemanticsNode) =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun texts() = nodes().flatMap { textOf(it.second) }

    /** Every view of every window on the screen (the main one, dialogs, popups), depth first. */
    fun windowViews(): List<View> {
        fun all(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
        return WindowManagerGlobal.getInstance().windowViews.flatMap { all(it) }
    }

    private fun SemanticsNode.describedAs(description: String) =
        description in config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** Whether an image described as [description] (its content description) is on the screen. */
    fun showsImage(description: String) = nodes().any { it.second.describedAs(description) }

    /** Clicks the innermost clickable node holding the image described as [description], e.g. the logo. */
    fun clickImage(description: String) {
        val (_, node) = nodes().last { (_, node) -> node.config.contains(SemanticsActions.OnClick) && tree(node).any { it.describedAs(description) } }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** A panel key released, as KeyCodeHandle hands it to the activity (0x40000000 + the key, on key-up). */
    fun releaseKey(key: Int): Boolean {
        val code = 0x40000000 + key
        return activity.onKeyUp(code, KeyEvent(KeyEvent.ACTION_UP, code)).also { idle() }
    }

    /** The service reports [type] as the main function (258, on auto range), as after a function change. */
    fun pushFunction(type: MeasureTypeEnum) {
        standIn.pushEvent(258, mapOf(
            1036 to s32(type.value1), 1608 to s32(-1), 1630 to s32(0), 1646 to s32(0), 1603 to s32(10),
            1642 to b(true), 1647 to b(false)
        ))
        assertTrue(idleUntil { activity.measureViewModel.dataSource.mainMeasureType.value == type.value1 })
    }

    /** Opens the popup of the bottom bar's button [label], then forgets the requests made so far. */
    fun openFromBar(label: String) {
        assertTrue(texts().toString(), idleUntil { label in texts() })
        click(label)
        standIn.clearRequests()
    }

    /** Closes and opens the popup with its bottom-bar button [label], so that rows that came up are placed. */
    fun reopenFromBar(label: String) = repeat(2) { click(label, 0) }

    /** Types [value] on the number keyboard that the (last) field showing [field] opens, and presses Enter. */
    fun enterOnKeyboard(field: String, value: String) {
        tap(field, -1)
        val keyboard = activity.keyboardViewModel
        assertTrue("$field opened no number keyboard: ${texts()}", keyboard.numberKeyboardState.value == true)
        keyboard.numberKeyboardState.value = false
        keyboard.enterCallBack(value)
        idle()
    }

    /** Opens the Math popup's operation menu that shows [shown]; it takes no second tap within a second of wall-clock time. */
    fun openMathOperations(shown: String) {
        Thread.sleep(1000)
        click(shown)
    }

    /**
     * Clicks the innermost clickable node that holds [text]; where none is clickable, taps the
     * centre of the text's node with a touch, as the pointer-input buttons need.
     */
    fun click(text: String) {
        val clickable = nodes().lastOrNull { (_, node) ->
            node.config.contains(SemanticsActions.OnClick) && tree(node).any { text in textOf(it) }
        }
        if (clickable != null) {
            clickable.second.config[SemanticsActions.OnClick].action!!.invoke()
            idle()
        } else {
            tap(text, 0)
        }
    }

    /** Clicks the [index]th (from 0 in screen order, or from -1 back) innermost clickable node that holds [text]. */
    fun click(text: String, index: Int) {
        val holders = nodes().map { it.second }.filter { node ->
            node.config.contains(SemanticsActions.OnClick) && tree(node).any { text in textOf(it) }
        }
        val innermost = holders.filter { node -> holders.none { it.id != node.id && tree(node).any { inner -> inner.id == it.id } } }
        innermost[if (index < 0) innermost.size + index else index].config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Touches the centre of the [index]th node (as in click) that shows [text], a field holding it
     * first, for the fields that only take gestures.
     */
    fun tap(text: String, index: Int = 0) {
        fun shown() = nodes().filter { text in textOf(it.second) }
            .let { shown -> shown.filter { it.second.config.getOrNull(SemanticsProperties.EditableText)?.text == text }.ifEmpty { shown } }
            .let { shown -> shown[if (index < 0) shown.size + index else index] }
        // A row that has just appeared may not be placed yet.
        idleUntil { !shown().second.boundsInRoot.isEmpty }
        val (root, node) = shown()
        val centre = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time + 50, action, centre.x, centre.y, 0)
            root.view.dispatchTouchEvent(event)
            event.recycle()
        }
        idle()
    }

    override fun close() {
        controller.pause().stop().destroy()
        standIn.stop()
        dropKeyboardManager()
        ViewRootForTest.onViewCreatedCallback = null
        WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)
    }

    /**
     * The keyboard manager is a process-wide singleton: close its port and drop it, so that each
     * start opens the port its test names with an empty send queue (tests without a start queue
     * LED frames on it too). One whose IO-side init never ran has no port to close.
     */
    private fun dropKeyboardManager() {
        fun field(name: String) = KeyboardManage::class.java.getDeclaredField(name).apply { isAccessible = true }
        val manager = field("instance").get(null) as KeyboardManage?
        if (manager != null && field("keyCodeHandle").get(manager) != null) manager.colse()
        field("instance").set(null, null)
    }

    /**
     * Robolectric makes an Application for each test, and each App registers with the process-wide
     * EventBus for good (on the device there is one per process). The earlier tests' Apps would
     * each hand every event on again, on the reader thread: a popup toggled by an event is
     * toggled back, LED frames go out once per earlier test. Only this test's App stays.
     */
    private fun dropEarlierApps() {
        val bus = EventBus.getDefault()
        val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>
        subscribers.keys.filter { it is App && it !== RuntimeEnvironment.getApplication() }.forEach { bus.unregister(it) }
    }

    private object NoInfiniteAnimations : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
    }
}

/**
 * Call before a test composes: Robolectric empties the main looper between tests, dropping the
 * message that Compose's static main dispatcher waits for; with its "scheduled" flags still set
 * it would never post again.
 */
fun restartUiDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
        AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.set(dispatcher, false)
    }
    dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
}
