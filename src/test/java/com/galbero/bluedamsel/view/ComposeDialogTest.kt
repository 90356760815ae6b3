package com.galbero.bluedamsel.view

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.unit.dp
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PanelKeyDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.main.theme.BlueDamselTheme
import com.galbero.bluedamsel.restartUiDispatcher
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.MappingHelper
import java.time.Duration
import kotlinx.coroutines.awaitCancellation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A dialog put together as the measure dialog does it: ComposeDialog around rows of ComposeText
 * with a ComposeDropDownMenu and a ComposeSwitch, called in the screens' forms.
 */
@OptIn(InternalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class ComposeDialogTest {
    private val roots = mutableListOf<ViewRootForTest>()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val ranges = MappingHelper.getList(activity, R.array.measure_range_dcv_arr)
    private var picked: Mapping? = null
    private var filterClicks = 0

    @Before
    fun show() {
        restartUiDispatcher()
        ViewRootForTest.onViewCreatedCallback = { roots += it }
        // A popup polls its position every frame; without this the looper never runs dry.
        WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(NoInfiniteAnimations) }
        val application = activity.application
        val panelKeyViewModel = PanelKeyViewModel(
            application as Application, MenuDataSource(), GraphDisplayDataSource(),
            MeasureDataSource(), PanelKeyDataSource(), PopupViewDataSource(), UtilityDataSource()
        )
        activity.setContent {
            BlueDamselTheme {
                ComposeDialog(
                    model = panelKeyViewModel,
                    title = "Measure",
                    isVisible = true,
                    width = 500.dp,
                    height = 300.dp,
                    content = {
                        Column {
                            Row {
                                ComposeText(R.string.text_string_range, "")
                                ComposeDropDownMenu(
                                    ranges[0].str,
                                    dataList = ranges,
                                    selectDataCallback = { picked = it },
                                    panelKeyViewModel = panelKeyViewModel,
                                    focusChangeCallback = {}
                                )
                            }
                            Row {
                                ComposeText(R.string.measure_dc_filter, "")
                                ComposeSwitch(
                                    rSNotify = { filterClicks++ },
                                    checked = false,
                                    panelKeyViewModel = panelKeyViewModel
                                )
                            }
                        }
                    },
                    cancel = {}
                )
            }
        }
        idle()
    }

    @After
    fun forgetRoots() {
        ViewRootForTest.onViewCreatedCallback = null
        WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)
    }

    @Test
    fun showsTitleAndTextsAndHandsClicksToTheCallersCallbacks() {
        assertTrue(texts().containsAll(listOf("Measure", "Range", "DC Filter", ranges[0].str, "OFF", "ON")))

        click("ON")
        assertEquals(1, filterClicks)

        click(ranges[0].str)
        val item = activity.getString(ranges[1].strResId)
        click(item)
        assertEquals(ranges[1], picked)
    }

    private object NoInfiniteAnimations : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
    }

    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    private fun tree(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { tree(it) }

    private fun nodes() = roots.filter { it.view.isAttachedToWindow }
        .flatMap { tree(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun textOf(node: SemanticsNode) =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun texts() = nodes().flatMap { textOf(it) }

    /** Runs the click action of the innermost clickable node that holds the text. */
    private fun click(text: String) {
        val node = nodes().last { node ->
            node.config.contains(SemanticsActions.OnClick) && tree(node).any { text in textOf(it) }
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
}
