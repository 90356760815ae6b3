package com.galbero.stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.galbero.bluedamsel.MainActivity
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (a harness, not a test): starts the instrument-service stand-in, then MainActivity in
 * Robolectric, lets the splash pass and a few readings arrive, writes the window to
 * target/start-panel.png and prints the texts on the screen. Run it with
 * `mvn -B -pl app test -Dtest=StartPanel -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The panel's screen: 1024 x 600 at mdpi
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class StartPanel {

    @Test
    fun start() {
        val folder = Files.createDirectories(Paths.get("target", "start-panel-files"))
        InstrumentStandIn(folder).use { standIn ->
            standIn.start()
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val activity = controller.get()
            standIn.awaitEventClient(10_000)
            // The splash lasts about 120 ms of main-looper time; readings come every 200 ms
            repeat(20) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            }

            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target", "start-panel.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${png.absolutePath} (${bitmap.width}x${bitmap.height})")

            println("texts on the screen:")
            texts(root).forEach { println("  $it") }
            controller.pause().stop().destroy()
        }
    }

    /** Every Text and EditableText in the window's Compose semantics, in tree order. */
    private fun texts(view: View): List<String> {
        if (view is RootForTest) {
            val out = mutableListOf<String>()
            fun walk(node: SemanticsNode) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { out.add(it.text) }
                node.children.forEach { walk(it) }
            }
            walk(view.semanticsOwner.unmergedRootSemanticsNode)
            return out
        }
        if (view is ViewGroup) {
            return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        }
        return emptyList()
    }
}
