package com.galbero.bluedamsel.dialog

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsActions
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
import com.galbero.bluedamsel.restartUiDispatcher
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
import java.nio.file.Path
import java.time.Duration
import kotlinx.coroutines.awaitCancellation
import com.blankj.utilcode.util.Utils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A dialog's content beside the instrument-service stand-in on [folder], in a ComponentActivity
 * whose viewModel() hands out one shared set of view models over one set of data sources, as the
 * app's Hilt graph does; texts on the screen and taps on them through the Compose semantics.
 */
@OptIn(InternalComposeUiApi::class)
class DialogScreen(folder: Path) : AutoCloseable {
    private val roots = mutableListOf<ViewRootForTest>()
    val standIn = InstrumentStandIn(folder).apply { start() }
    private val controller = try {
        // Utils tracks the activities of the application it was first given; this test's is new.
        Utils.init(RuntimeEnvironment.getApplication())
        restartUiDispatcher()
        ViewRootForTest.onViewCreatedCallback = { roots += it }
        // A popup polls its position every frame; without this the looper never runs dry.
        WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(NoInfiniteAnimations) }
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
    } catch (e: Throwable) {
        standIn.stop()
        throw e
    }
    val activity: ComponentActivity = controller.get()
    val measureDataSource = MeasureDataSource()
    val menuDataSource = MenuDataSource()
    val popupViewDataSource = PopupViewDataSource()
    private val utilityDataSource by lazy { UtilityDataSource() }
    val measureViewModel by lazy { MeasureViewModel(activity.application, measureDataSource) }
    val menuViewModel by lazy { MenuViewModel(menuDataSource, GraphDisplayDataSource()) }
    val popupViewViewModel by lazy { PopupViewViewModel(popupViewDataSource) }
    val keyboardViewModel by lazy { KeyboardViewModel(PinyinDataSource()) }
    val utilityViewModel by lazy { UtilityViewModel(activity.application, utilityDataSource, popupViewDataSource) }
    val panelKeyViewModel by lazy {
        PanelKeyViewModel(
            activity.application, menuDataSource, GraphDisplayDataSource(), measureDataSource,
            PanelKeyDataSource(), popupViewDataSource, utilityDataSource
        )
    }
    private val owner = object : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
        override val viewModelStore = ViewModelStore()
        override val defaultViewModelProviderFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
                MeasureViewModel::class.java -> measureViewModel
                MenuViewModel::class.java -> menuViewModel
                PopupViewViewModel::class.java -> popupViewViewModel
                KeyboardViewModel::class.java -> keyboardViewModel
                UtilityViewModel::class.java -> utilityViewModel
                else -> panelKeyViewModel
            } as T
        }
    }

    fun show(content: @Composable () -> Unit) {
        activity.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                BlueDamselTheme { content() }
            }
        }
        idle()
        standIn.clearRequests()
    }

    /** Runs the main looper for [millis] of its time, giving the socket threads real time as well. */
    fun idle(millis: Long = 300) = repeat((millis / 50).toInt().coerceAtLeast(1)) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    private fun tree(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { tree(it) }

    private fun nodes() = roots.filter { it.view.isAttachedToWindow }
        .flatMap { root -> tree(root.semanticsOwner.unmergedRootSemanticsNode).map { root to it } }

    private fun textOf(node: SemanticsNode) =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun texts() = nodes().flatMap { textOf(it.second) }


    /** Runs the click action of the innermost clickable node that holds [text]; else taps the text. */
    fun click(text: String) {
        val clickable = nodes().lastOrNull { (_, node) ->
            node.config.contains(SemanticsActions.OnClick) && tree(node).any { text in textOf(it) }
        } ?: return tap(text)
        clickable.second.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Taps the centre of the [nth] node that shows [text] with a touch, as the pointer-input fields need. */
    fun tap(text: String, nth: Int = 0) {
        val (root, node) = nodes().filter { text in textOf(it.second) }[nth]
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
        ViewRootForTest.onViewCreatedCallback = null
        WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)
    }

    private object NoInfiniteAnimations : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
    }
}
