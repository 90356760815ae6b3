/*
 * Draws a dropdown button whose label is a string resource, or a default string when the resource
 * id is null. The button uses one of two theme styles depending on whether it is selected. A menu
 * anchored to the button lists the Mapping entries. The caller owns the expanded flag: taps on the
 * button, on an item or outside the menu only invoke the callbacks, and the caller decides whether
 * to flip the flag. A gradient strip is drawn over the bottom of the button. A preview function
 * shows it with one entry.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.main.theme.dropDownButtonStyle
import com.galbero.bluedamsel.main.theme.dropDownButtonStyleSelected
import com.galbero.bluedamsel.main.theme.horizontalGradient
import com.galbero.bluedamsel.util.Mapping

@Composable
fun ButtonWithDropdownMenu(
    textResId: Int?,
    list: List<Mapping>,
    expanded: Boolean,
    width : Dp = 160.dp,
    fontSize: TextUnit = 30.5.sp,
    isSelected: Boolean = false,
    onClick: () -> Unit,
    onItemClick: (Mapping) -> Unit,
    onDismissRequest: () -> Unit
) {
    //每次都是新的时间戳，所以每次重组都会重新启动LaunchedEffect
    val time = System.currentTimeMillis()
    LaunchedEffect(time) {
        val timeNow = System.currentTimeMillis()
    }
    // Both the button and the gradient strip are children of this full-size box, so the strip,
    // added later, draws on top of the button's bottom edge.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        var modifier = Modifier
            .fillMaxSize()
        // The only difference between selected and unselected is which theme modifier is chained
        // after fillMaxSize.
        modifier = if(isSelected){
            modifier.dropDownButtonStyleSelected()
        }else{
            modifier.dropDownButtonStyle()
        }
        // The click does not open the menu by itself; the caller has to set expanded to true in
        // response to onClick.
        Box(modifier = modifier.clickable { onClick() },
            contentAlignment = Alignment.Center) {
            // The label is kept to one line and ends with an ellipsis when it is too wide for the
            // button.
            Text(
                text = stringResource(textResId ?: R.string.text_string_auto),
                color = Color.White,
                fontSize = fontSize,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            // The menu's width comes from the width parameter, 160dp by default, and its height is
            // capped at 350dp, so longer lists scroll. It sits 2dp below its anchor.
            DropdownMenuNoPaddingVertical(
                expanded = expanded,
                onDismissRequest = { onDismissRequest() },
                modifier = Modifier
                    .width(width)
                    .heightIn(max = 350.dp)
                    .background(Color.Black.copy(alpha = 0.9f), RoundedCornerShape(10.dp))
                    .border(
                        2.dp,
                        Color(75, 75, 75),
                        shape = RoundedCornerShape(10.dp)
                    ),
                offset = DpOffset(0.dp, 2.dp),
            ) {
                // A divider follows every item except the last. For three items, index 0 and 1
                // pass the test index < 2 and get a divider; index 2 does not. An empty list draws
                // no items.
                list.forEachIndexed { index, item ->
                    DropdownMenuItem(text =
                    {Text(
                        text = stringResource(item.strResId),
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.White,
                        fontSize = 20.sp,
                        textAlign = TextAlign.Center
                    ) },
                        onClick = {
                            onItemClick(item)
                        },
                        modifier = Modifier.height(52.dp))
                    //添加分割线
                    if (index < list.size - 1) {
                        Divider(
                            thickness = 1.dp,
                            color = Color(90, 93, 94)
                        )
                    }

                }
            }
        }
        // This box has no size modifier of its own, so its size comes entirely from the
        // horizontalGradient theme modifier. It is aligned at the bottom centre.
        val brush = Modifier.horizontalGradient(Color(0xB2FFE200))
        Box(modifier = brush.align(Alignment.BottomCenter))
    }
}

/**
 * Puts the button in a 160×50dp box with a single entry and the menu closed, using no-op
 * callbacks.
 */
@Composable
fun ButtonWithDropdownMenuPreview() {
    Column (
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Box(modifier = Modifier.size(160.dp, 50.dp),
            contentAlignment = Alignment.TopStart){

            val list = listOf(
                Mapping("1V", 0, "ic_dc_voltage")
            )

            // The list is passed by position as the second argument.
            ButtonWithDropdownMenu(
                textResId = R.string.app_name,
                list,
                expanded = false,
                isSelected = false,
                onClick = {},
                onItemClick = {},
                onDismissRequest = {}
            )
        }
    }
}
