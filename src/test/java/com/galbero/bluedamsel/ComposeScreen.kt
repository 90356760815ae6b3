package com.galbero.bluedamsel

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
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
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import kotlinx.coroutines.awaitCancellation
import org.robolectric.Shadows.shadowOf

/**
 * Reads and works the Compose windows of a Robolectric activity through their semantics: click()
 * runs a node's click action, tap() touches a node for the fields that only listen to gestures.
 * Made before the activity's content is set; close() when done.
 */
@OptIn(InternalComposeUiApi::class)
class ComposeScreen {
    private val roots = mutableListOf<ViewRootForTest>()

    init {
        restartUiDispatcher()
        ViewRootForTest.onViewCreatedCallback = { roots += it }
        // A popup polls its position every frame; without this the looper never runs dry.
        WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(NoInfiniteAnimations) }
    }

    fun close() {
        ViewRootForTest.onViewCreatedCallback = null
        WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)
    }

    private object NoInfiniteAnimations : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
    }

    fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    private fun tree(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { tree(it) }

    private fun rootsAndNodes() = roots.filter { it.view.isAttachedToWindow }
        .flatMap { root -> tree(root.semanticsOwner.unmergedRootSemanticsNode).map { root to it } }

    private fun textOf(node: SemanticsNode) =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun texts() = rootsAndNodes().flatMap { textOf(it.second) }

    /**
     * Runs the click action of an innermost clickable node that holds the text: the last one on
     * screen, or the one at index (from 0, in screen order).
     */
    fun click(text: String, index: Int = -1) {
        val holders = rootsAndNodes().map { it.second }.filter { node ->
            node.config.contains(SemanticsActions.OnClick) && tree(node).any { text in textOf(it) }
        }
        val innermost = holders.filter { node -> holders.none { it.id != node.id && tree(node).any { inner -> inner.id == it.id } } }
        val node = innermost[if (index < 0) innermost.size + index else index]
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Touches the middle of the last node that shows the text (a down and an up). */
    fun tap(text: String) {
        val (root, node) = rootsAndNodes().last { text in textOf(it.second) }
        val center = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time + 10, action, center.x, center.y, 0)
            root.view.dispatchTouchEvent(event)
            event.recycle()
            idle()
        }
    }
}

/** Puts the model in the activity's store, where the composables' viewModel() defaults find it. */
inline fun <reified T : ViewModel> ComponentActivity.provide(crossinline make: () -> T): T =
    ViewModelProvider(this, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <V : ViewModel> create(modelClass: Class<V>): V = make() as V
    })[T::class.java]
