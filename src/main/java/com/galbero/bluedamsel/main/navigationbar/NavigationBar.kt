/*
 * Draws the instrument's top bar with Compose: a logo, a trigger-mode label, Shift and 2ND
 * indicators, and Run/Hold and Single keys. NavigationBar observes LiveData from MenuViewModel
 * (hold state, trigger text) and PanelKeyViewModel (shift and second states) through
 * observeAsState, so each emitted value recomposes the bar. It then hands plain values down to
 * TriggerMode, StateBorder and RunHold, which keep no state of their own. Clicks on RunHold and
 * Single call back into PanelKeyViewModel, and any resulting change comes back only through the
 * observed LiveData. NavigationBarPreview constructs both view models directly so the bar can
 * render in the IDE preview.
 */
package com.galbero.bluedamsel.main.navigationbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PanelKeyDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.theme.BlueDamselTheme
import com.galbero.bluedamsel.main.theme.horizontalGradient
import com.galbero.bluedamsel.main.theme.mainBackground
import com.galbero.bluedamsel.main.theme.verticalGradientLine
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.util.fakeMenuViewModel

/**
 * With the viewModel() defaults, both view models come from the nearest ViewModelStoreOwner, so a
 * caller that passes nothing shares instances with other composables in the same owner that also
 * use viewModel().
 */
@Composable
fun NavigationBar(
    menuViewModel: MenuViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .mainBackground()
            .padding(horizontal = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The zero-width Spacer is there for the gap that spacedBy(10.dp) adds after it, which
        // places the logo 10dp inside the 5dp horizontal padding, 15dp from the edge in all.
        Spacer(modifier = Modifier.width(0.dp))
        Image(
            painter = painterResource(id = R.drawable.ic_galbero),
            contentDescription = "Logo",
        )

        // The initial values are shown only until the LiveData delivers a value; with false,
        // RunHold shows "Run" as its main label. holdState is read here but used only by RunHold
        // at the end of the row.
        val holdState by menuViewModel.holdState.observeAsState(false)
        val triggerString by menuViewModel.triggerString.observeAsState(initial = "Auto Trig")
        TriggerMode(triggerString)
        // The fixed 510dp width combined with Arrangement.End pushes the indicators and the
        // separator to the right end of this block rather than letting them follow TriggerMode
        // directly.
        Row(
            modifier = Modifier
                .width(510.dp)
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val shiftState by panelKeyViewModel.shiftState.observeAsState(initial = false)
            val secondState by panelKeyViewModel.secondState.observeAsState(initial = false)
            StateBorder("Shift", shiftState)
            Spacer(modifier = Modifier.width(10.dp))
            StateBorder("2ND", secondState)
            Spacer(modifier = Modifier.width(10.dp))
            // This Box has no content or size of its own; all it draws comes from
            // verticalGradientLine with the yellow color.
            Box(
                modifier = Modifier
                    .verticalGradientLine(Color(0xFFFFE200))
            )
        }

        // RunHold and Single receive the panelKeyViewModel parameter, so their clicks reach the
        // same PanelKeyViewModel that drives the indicators above.
        RunHold(holdState, panelKeyViewModel)
        Single(panelKeyViewModel)
    }
}

/**
 * The label color comes from an exact, case-sensitive string match. "Stop" or "Single" is red
 * (0xFFFF171D), and any other text, such as the default "Auto Trig", is green. "STOP" would
 * therefore be green.
 */
@Composable
fun TriggerMode(
    text: String
) {
    // The background runs from transparent at the top to opaque grey at the bottom, with most of
    // the change in the top 80%.
    Box(
        modifier = Modifier
            .size(120.dp, 42.dp)
            .background(
                brush = Brush.verticalGradient(
                    colorStops = arrayOf(
                        0.0000f to Color.Transparent,
                        0.8072f to Color(0xCE4D4E54),
                        1.0000f to Color(0xFF50535B)
                    )
                ),
                shape = RoundedCornerShape(5.dp)
            )
    ) {
        // A shadow with zero offset and a 20f blur, in nearly the text's own color, draws a glow
        // around the label instead of a drop shadow.
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.Center),
            color = if (text == "Stop" || text == "Single") Color(0xFFFF171D) else Color(0xFF43ED79),
            fontSize = 20.sp,
            fontWeight = FontWeight.Black,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = TextStyle(
                shadow = Shadow(
                    color = if (text == "Stop" || text == "Single") Color(0xFFFF171D) else Color(
                        0xFF1DFC77
                    ),
                    offset = Offset(0.0f, 0.0f),
                    blurRadius = 20.0f
                )
            )
        )
    }
}

/**
 * Shows the current mode as the large label and the other mode as a small grey label. holdState
 * true gives "Hold" large and "Run" small, and false gives the reverse. The composable never
 * changes holdState itself.
 */
@Composable
fun RunHold(
    holdState: Boolean,
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {
    Box(
        modifier = Modifier
            .size(120.dp, 42.dp)
            .clickable {
                // The labels change only when the caller passes a new holdState, which
                // NavigationBar reads from MenuViewModel rather than from the PanelKeyViewModel
                // called here.
                panelKeyViewModel.onRunHoldKeyUp()
            }
            .paint(painterResource(id = R.drawable.ic_run_stop_bg))
    ) {
        // The two rows sit at opposite corners. The top row is padded 25dp from the start and the
        // bottom row 30dp from the end, placing the two labels over the background image.
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 25.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = if (holdState) "Hold" else "Run",
                    modifier = Modifier
                        .width(44.dp),
                    color = Color.White,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 30.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = if (holdState) "Run" else "Hold",
                    modifier = Modifier
                        .width(28.dp),
                    color = Color(0xFF9FA0A0),
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * The label is fixed and no state is read. A click only forwards onSingleKeyUp to the view model.
 */
@Composable
fun Single(
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {
    // The gradient is the reverse of TriggerMode's, opaque at the top and fading to fully
    // transparent at the bottom.
    val brush = Brush.verticalGradient(
        colorStops = arrayOf(0.0000f to Color(0xFF50535B),
            0.2413f to Color(0xCE4D4E54),
            1.0000f to Color(0x00000000)
        )
    )
    Box(
        modifier = Modifier
            .size(120.dp, 42.dp)
            .clickable {
                panelKeyViewModel.onSingleKeyUp()
            }
            .background(brush = brush,
                shape = RoundedCornerShape(5.dp))
    ) {
        // The Column fills the whole box and carries the 1.2dp border, so the border follows the
        // same rounded shape as the background.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize()
                .border(
                    width = 1.2.dp,
                    color = Color(0xFF3D3D41),
                    shape = RoundedCornerShape(5.dp),
                ),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = "SINGLE",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                color = Color.White,
                fontSize = 18.sp,
            )
        }
        // Declared after the Column, this Box is drawn on top of it, aligned to the bottom edge.
        Box(
            modifier = Modifier
                .horizontalGradient(Color(0xB2FFE200), 1.2.dp)
                .align(Alignment.BottomCenter)
        )
    }
}

/**
 * Toggles between two looks using only the state flag. true gives a yellow-tinted border gradient
 * and yellow text, and false gives a grey border and white text. For example, shiftState true
 * shows "Shift" in yellow.
 */
@Composable
fun StateBorder(
    text: String,
    state: Boolean
) {
    // Both brushes use the same stop positions (0, 0.7587, 1), so switching state changes only the
    // colors, not where the fade happens.
    val borderBrush = if (state) {
        Brush.verticalGradient(
            colorStops = arrayOf(
                0.0000f to Color(0x1A000000),
                0.7587f to Color(0xFFFBFF17),
                1.0000f to Color(0xFFFBFF17)
            )
        )
    } else {
        Brush.verticalGradient(
            colorStops = arrayOf(
                0.0000f to Color(0x00000000),
                0.7587f to Color(0xCE4D4E54),
                1.0000f to Color(0xFF50535B)
            )
        )
    }
    Box(
        modifier = Modifier
            .size(80.dp, 42.dp)
            .border(
                width = 1.dp,
                brush = borderBrush,
                shape = RoundedCornerShape(5.dp)
            )
    ) {
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.Center),
            color = if (state) Color(0xFFFBFF17) else Color.White,
            fontSize = 18.sp
        )
    }
}

@Preview
@Composable
fun NavigationBarPreview() {
    // The view models are built and passed explicitly, so NavigationBar's viewModel() defaults are
    // not used here. PanelKeyViewModel gets a fresh instance of each data source and an
    // application from ReflectUtil.getFakeApplication.
    val menuViewModel = fakeMenuViewModel()
    val panelKeyViewModel = PanelKeyViewModel(
        ReflectUtil.getFakeApplication(LocalContext.current),
        MenuDataSource(),
        GraphDisplayDataSource(),
        MeasureDataSource(),
        PanelKeyDataSource(),
        PopupViewDataSource(),
        UtilityDataSource()
    )
    BlueDamselTheme {
        NavigationBar(
            menuViewModel = menuViewModel,
            panelKeyViewModel = panelKeyViewModel
        )
    }
}
