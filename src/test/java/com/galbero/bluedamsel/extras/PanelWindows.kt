package com.galbero.bluedamsel.extras

import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.galbero.bluedamsel.StartedPanel

/** Every view of every window on the screen (the main one, dialogs, popups), depth first. */
fun windowViews(): List<View> {
    fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
    return WindowManagerGlobal.getInstance().windowViews.flatMap { all(it) }
}

private fun tree(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { tree(it) }

private fun nodes() = windowViews().filter { it.isAttachedToWindow }.filterIsInstance<RootForTest>()
    .flatMap { tree(it.semanticsOwner.unmergedRootSemanticsNode) }

private fun SemanticsNode.describedAs(description: String) =
    description in config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

/** Whether an image described as [description] (its content description) is on the screen. */
fun shows(description: String) = nodes().any { it.describedAs(description) }

/** Clicks the innermost clickable node holding the image described as [description], e.g. the logo. */
fun StartedPanel.clickImage(description: String) {
    val node = nodes().last { node -> node.config.contains(SemanticsActions.OnClick) && tree(node).any { it.describedAs(description) } }
    node.config[SemanticsActions.OnClick].action!!.invoke()
    idle()
}

/** A panel key released, as KeyCodeHandle hands it to the activity. */
fun StartedPanel.releaseKey(key: Int): Boolean {
    val code = 0x40000000 + key
    return activity.onKeyUp(code, KeyEvent(KeyEvent.ACTION_UP, code)).also { idle() }
}

/** Touches the middle of the last node showing [text] (a down and an up), for the fields that only listen to taps. */
fun StartedPanel.tap(text: String) {
    val (root, node) = windowViews().filter { it.isAttachedToWindow }.filterIsInstance<ViewRootForTest>()
        .flatMap { root -> tree(root.semanticsOwner.unmergedRootSemanticsNode).map { root to it } }
        .last { (_, node) -> text in node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) }
    val centre = node.boundsInRoot.center
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(time, time + 10, action, centre.x, centre.y, 0)
        root.view.dispatchTouchEvent(event)
        event.recycle()
        idle(100)
    }
}
