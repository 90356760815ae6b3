/*
 * Shows the current measure type as a yellow-tinted icon with a bold title, in two layouts. The
 * vertical layout reads its (title, drawable id) pair from MeasureViewModel's LiveData and stacks
 * the icon above the title; a click on it toggles state in PopupViewViewModel. The horizontal
 * layout takes the pair as a parameter, puts the icon and title side by side, and passes clicks to
 * its onClick callback. Previews build the view models by hand so both layouts render without a
 * running app.
 */
package com.galbero.bluedamsel.main.menu.measure

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.livedata.observeAsState
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.util.ReflectUtil

/**
 * These ids must match the layoutId on each Box in the content lambda; otherwise the constraint
 * set cannot find the child it should place.
 */
private const val LAYOUT_ID_ICON = "icon"
private const val LAYOUT_ID_TITLE = "title"

@Composable
fun MeasureTypeVertical(
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel()
) {
    // observeAsState is null until the LiveData holds a value, so the lines below fall back to the
    // DC voltage icon and an empty title.
    val measureType by measureViewModel.mainMeasureType.observeAsState()
    val measureTypeIconId = measureType?.second ?: R.drawable.ic_dc_voltage
    val measureTypeTitle = measureType?.first ?: ""

    val color = Color.Yellow

    // Icon on top, title below it
    val constraintSet = ConstraintSet {
        val icon = createRefFor(LAYOUT_ID_ICON)
        val title = createRefFor(LAYOUT_ID_TITLE)
        constrain(icon) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
        constrain(title) {
            top.linkTo(icon.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }

    // The click covers the whole ConstraintLayout, icon and title alike.
    val constraintModifier = Modifier.clickable {
        popupViewViewModel.toggleMeasureTypeState()
    }
    val content: @Composable () -> Unit = {
        Box(modifier = Modifier.layoutId(LAYOUT_ID_ICON)) {
            Image(
                painterResource(measureTypeIconId),
                contentDescription = measureTypeTitle,
                //设定图片尺寸
                modifier = Modifier.width(111.5.dp),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(color)
            )
        }
        Box(modifier = Modifier.layoutId(LAYOUT_ID_TITLE)) {
            // The comparison is exact and case-sensitive; only the title "SENSOR" gets the smaller
            // 32.sp text, and every other title uses 38.sp.
            if ("SENSOR" == measureTypeTitle) {
                Text(
                    text = measureTypeTitle,
                    color = color,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold
                )
            } else {
                Text(
                    text = measureTypeTitle,
                    color = color,
                    fontSize = 38.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
    // The constraint set places the tagged children; the content lambda only declares them.
    ConstraintLayout(
        constraintSet,
        modifier = constraintModifier,
        content = content
    )
}

@Composable
fun MeasureTypeHorizontal(measureType: Pair<String, Int>?, popupViewViewModel: PopupViewViewModel = viewModel(), color: Color = Color.Yellow, onClick: () -> Unit) {
    val measureTypeIconId = measureType?.second ?: R.drawable.ic_dc_voltage
    // Unlike the vertical layout, a null pair shows "DCV" here rather than an empty title.
    val measureTypeTitle = measureType?.first ?: "DCV"

    // fillMaxSize with SpaceEvenly spreads the two boxes across the parent. The Row aligns to Top,
    // but each Box overrides this with CenterVertically.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .clickable { onClick() },
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        Box(modifier = Modifier.align(Alignment.CenterVertically)) {
            Image(
                painterResource(measureTypeIconId),
                contentDescription = measureTypeTitle,
                //设定图片尺寸
                modifier = Modifier.width(50.dp),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(color)
            )
        }
        Box(modifier = Modifier.align(Alignment.CenterVertically)) {
            // The same exact "SENSOR" match picks 24.sp over 30.sp, so the horizontal text stays
            // smaller than the vertical one.
            if ("SENSOR" == measureTypeTitle) {
                Text(
                    text = measureTypeTitle,
                    color = color,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
            } else {
                Text(
                    text = measureTypeTitle,
                    color = color,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

@Preview(backgroundColor = 0x000000)
@Composable
fun MeasureTypeVerticalPreview() {
    val dataSource = MeasureDataSource()
    // The data source is seeded before it goes to the view model. ReflectUtil builds the
    // Application argument from the preview's context.
    dataSource.mainMeasureType.value = MeasureTypeEnum.TYPE_SENSOR.value1
    val viewModel = MeasureViewModel(
        ReflectUtil.getFakeApplication(LocalContext.current),
        dataSource
    )
    MeasureTypeVertical(
        viewModel, PopupViewViewModel(PopupViewDataSource())
    )
}

@Preview(backgroundColor = 0x000000, widthDp = 154, heightDp = 56)
@Composable
fun MeasureTypeHorizontalPreview() {
    MeasureTypeHorizontal(
        Pair("DCV", R.drawable.ic_dc_voltage),
        PopupViewViewModel(PopupViewDataSource()),
    ) {}
}

@Preview(backgroundColor = 0x000000, widthDp = 154, heightDp = 56)
@Composable
fun SensorHorizontalPreview() {
    // "Sensor" does not equal "SENSOR", so this preview renders the 30.sp branch.
    MeasureTypeHorizontal(Pair("Sensor", R.drawable.ic_sensor),
        PopupViewViewModel(PopupViewDataSource()),) {}
}
