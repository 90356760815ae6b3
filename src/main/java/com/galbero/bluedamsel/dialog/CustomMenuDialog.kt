/*
 * Shows a dialog for choosing which functions fill two customizable menu slots, then stores that
 * choice. The current function ID, icon name and title name of each slot are read from
 * MenuViewModel LiveData and used to seed one selection per slot. The dialog then draws a header
 * row with two tabs and a grid of GridItem cells built from functionList. Tapping a cell changes
 * the selection of whichever slot customMenuIndex points to. Nothing reaches the view model until
 * OK, which hands both selections over, saves them and toggles the popup state in
 * PopupViewViewModel.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.FunctionEnum
import com.galbero.bluedamsel.cil.getFunctionEnumFromValue1
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.util.ResourcesUtil
import com.galbero.bluedamsel.view.ComposeTabsContent
import com.galbero.bluedamsel.view.ComposeTextButton

/**
 * Each Triple holds a function ID (value1), a drawable resource name and a string resource name;
 * GridItem resolves both names through ResourcesUtil. List order is grid order, and the last entry
 * pairs FUN_CUSTOM_MENU with the same "ic_menu_add" icon the dialog uses for an unassigned slot.
 */
val functionList = listOf(
    Triple(FunctionEnum.FUN_SECOND_MEASURE.value1, "ic_start_menu_auxiliary_measurement", "navigationmenu_second"),
    Triple(FunctionEnum.FUN_SAVE.value1, "ic_start_menu_storage", "navigationmenu_storage"),
    Triple(FunctionEnum.FUN_HOLD.value1, "ic_start_menu_hold", "navigationmenu_hold"),
    Triple(FunctionEnum.FUN_UTILITY.value1, "ic_start_menu_system_setting", "navigationmenu_system"),
    Triple(FunctionEnum.FUN_PRINT_SCREEN.value1, "ic_start_menu_print_screen", "navigationmenu_printscreen"),
    Triple(FunctionEnum.FUN_HELP.value1, "ic_start_menu_help", "navigationmenu_help"),
    Triple(FunctionEnum.FUN_UPDATE.value1, "ic_start_menu_update", "navigationmenu_update"),
    Triple(FunctionEnum.FUN_REBOOT.value1, "ic_start_menu_reboot", "navigationmenu_reboot"),
    Triple(FunctionEnum.FUN_SHUT_DOWN.value1, "ic_start_menu_power", "navigationmenu_shutdown"),
    Triple(FunctionEnum.FUN_CUSTOM_MENU.value1, "ic_menu_add", "navigationmenu_null")
)

@Composable
fun CustomMenuDialog(
    menuViewModel: MenuViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel()
) {
    val customMenuIndex by menuViewModel.customMenuIndex.observeAsState()
    val customMenuFun1 by menuViewModel.customMenuFun1.observeAsState()
    val customMenuFun2 by menuViewModel.customMenuFun2.observeAsState()
    val customMenuPic1 by menuViewModel.customMenuPic1.observeAsState()
    val customMenuPic2 by menuViewModel.customMenuPic2.observeAsState()
    val customMenuStr1 by menuViewModel.customMenuStr1.observeAsState()
    val customMenuStr2 by menuViewModel.customMenuStr2.observeAsState()
    // A null LiveData value falls back to menuViewModel.defaultFunID, and an ID that
    // getFunctionEnumFromValue1 does not recognise becomes FUN_CUSTOM_MENU, so each slot enum is
    // never null.
    val customMenuFun1Enum = getFunctionEnumFromValue1(customMenuFun1 ?: menuViewModel.defaultFunID) ?: FunctionEnum.FUN_CUSTOM_MENU
    val customMenuFun2Enum = getFunctionEnumFromValue1(customMenuFun2 ?: menuViewModel.defaultFunID) ?: FunctionEnum.FUN_CUSTOM_MENU
    // For a slot holding FUN_CUSTOM_MENU, the stored picture and title are ignored and the
    // placeholder icon and title name are used; otherwise the stored values are used, with the
    // same placeholders when they are null.
    var initialSelectedItem1 = "ic_menu_add"
    if (customMenuFun1Enum != FunctionEnum.FUN_CUSTOM_MENU) {
        initialSelectedItem1 = customMenuPic1 ?: "ic_menu_add"
    }
    var initialSelectedItem2 = "ic_menu_add"
    if (customMenuFun2Enum != FunctionEnum.FUN_CUSTOM_MENU) {
        initialSelectedItem2 = customMenuPic2 ?: "ic_menu_add"
    }
    var initialSelectedItemTile1 = "navigationmenu_null_str"
    if (customMenuFun1Enum != FunctionEnum.FUN_CUSTOM_MENU) {
        initialSelectedItemTile1 = customMenuStr1 ?: "navigationmenu_null_str"
    }
    var initialSelectedItemTile2 = "navigationmenu_null_str"
    if (customMenuFun2Enum != FunctionEnum.FUN_CUSTOM_MENU) {
        initialSelectedItemTile2 = customMenuStr2 ?: "navigationmenu_null_str"
    }
    // These remember blocks have no keys, so they read the slot values only on first composition;
    // LiveData values that change afterwards do not reset a selection already made.
    var selectedItem1 by remember { mutableStateOf(customMenuFun1Enum) }
    var selectedItem2 by remember { mutableStateOf(customMenuFun2Enum) }
    // The tile triples have the same shape as functionList entries, so a tapped entry can replace
    // one whole and the OK handler can pass it straight to toggleFun or toggleFun2.
    var selectedItemTile1 by remember { mutableStateOf(Triple(customMenuFun1Enum.value1, initialSelectedItem1, initialSelectedItemTile1)) }
    var selectedItemTile2 by remember { mutableStateOf(Triple(customMenuFun2Enum.value1, initialSelectedItem2, initialSelectedItemTile2)) }

    // Both tab labels use the same customize string, with suffix 1 or 2; a label's position in
    // this list is the value written to customMenuIndex.
    val list = listOf(
        "${stringResource(id = R.string.text_string_customize)}1",
        "${stringResource(id = R.string.text_string_customize)}2",
    )
    // Cell size of the grid; height is also the unit for the bottom clip below.
    val width = 160.dp
    val height = 50.dp

    Column(modifier = Modifier
        .fillMaxSize()
        .padding(10.dp), verticalArrangement = Arrangement.SpaceBetween)
    {
        Box(modifier = Modifier
            .fillMaxWidth()
            .weight(1f), contentAlignment = Alignment.TopStart) {
            // selectedIndex treats a null customMenuIndex as the first tab; the content lambda
            // draws its own clickable header row above the grid.
            ComposeTabsContent(
                selectedColor = Color(0xFF5A5D5E),
                selectedIndex = customMenuIndex ?: 0,
                tabList = list
            ) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Row(modifier = Modifier.height(41.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        // Tapping a header box writes its index into customMenuIndex, which
                        // recomposes through observeAsState and switches which slot the grid
                        // edits.
                        list.forEachIndexed { index, tab ->
                            Box(modifier = Modifier
                                .size(120.dp, 41.dp)
                                .clickable { menuViewModel.customMenuIndex.value = index }) {
                                Text(
                                    modifier = Modifier.align(Alignment.Center),
                                    text = tab,
                                    color = colorResource(id = R.color.white),
                                    fontSize = 18.sp,
                                    textAlign = TextAlign.Center,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                    val gridState = rememberLazyGridState()
                    // Adaptive fits as many columns of at least 160dp as the width allows, for
                    // example 500dp gives 3 columns because 500 / 160 is 3.125.
                    val columns = GridCells.Adaptive(width)
                    // The clip bottom is the viewport height rounded down to a whole number of
                    // cell heights: with 50dp cells and a 230dp viewport, 230 % 50 = 30, so
                    // drawing stops at 200dp and only four full rows are visible.
                    val modifier = Modifier
                        .fillMaxSize()
                        .drawWithContent {
                            // Only whole grid cells are drawn
                            clipRect(
                                right = size.width,
                                bottom = size.height - size.height % height.toPx()
                            ) {
                                this@drawWithContent.drawContent()
                            }
                        }
                    LazyVerticalGrid(
                        columns = columns,
                        modifier = modifier,
                        state = gridState,
                        content = {
                            items(functionList) { item ->
                                if ((customMenuIndex ?: 0) == 0) {
                                    GridItem(width, height, item, selectedItem1) {
                                        // The tapped entry's ID is mapped back to an enum, so
                                        // picking the last entry sets the slot to FUN_CUSTOM_MENU.
                                        selectedItem1 = getFunctionEnumFromValue1(it.first) ?: FunctionEnum.FUN_CUSTOM_MENU
                                        selectedItemTile1 = it
                                    }
                                } else {
                                    GridItem(width, height, item, selectedItem2) {
                                        selectedItem2 = getFunctionEnumFromValue1(it.first) ?: FunctionEnum.FUN_CUSTOM_MENU
                                        selectedItemTile2 = it
                                    }
                                }
                            }
                        }
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(5.dp))
        Row(modifier = Modifier
            .height(40.dp)
            .fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            // Both slots are submitted even if only one tab was touched, and they are handed over
            // before saveCustomMenu runs. The popup state is toggled last.
            ComposeTextButton(R.string.text_string_ok,
                width = 140.dp,
                onClick = {
                    menuViewModel.toggleFun(selectedItemTile1)
                    menuViewModel.toggleFun2(selectedItemTile2)
                    menuViewModel.saveCustomMenu()
                    popupViewViewModel.toggleCustomMenuState()
                })
        }
    }
}

/**
 * Draws one grid cell: an icon and a one-line label, with a yellow border when the selected
 * function's value1 equals the item's ID and a grey border otherwise. The icon and label are
 * resolved by name through ResourcesUtil. While the cell is pressed, both are tinted with
 * text_checked, read from the interactionSource that clickable also uses. A tap passes the whole
 * item triple to onClick. The label is not drawn until its first text layout has finished.
 */
@Composable
fun GridItem(
    width: Dp,
    height: Dp,
    item: Triple<Int, String, String>,
    selectedFunction: FunctionEnum?,
    onClick: (Triple<Int, String, String>) -> Unit
) {
    var textStyle by remember { mutableStateOf(TextStyle(fontSize = 18.sp)) }
    var drawText by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // isPressed is true only while the clickable sharing this interactionSource is being pressed.
    val isPressed by interactionSource.collectIsPressedAsState()
    Row(modifier = Modifier
        .size(width, height)
        .border(
            1.dp, if (selectedFunction?.value1 == item.first) Color.Yellow else Color(
                0xFF757575
            )
        )
        .clickable(interactionSource = interactionSource, indication = LocalIndication.current) { onClick(item) }
        .indication(interactionSource, null), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically)
    {
        val painter = painterResource(id = ResourcesUtil.getResourceId(item.second))
        Image(
            modifier = Modifier.size(45.dp, 35.dp),
            painter = painter,
            contentDescription = null,
            colorFilter = if (isPressed) ColorFilter.tint(colorResource(id = R.color.text_checked)) else null
        )
        val text = stringResource(id = ResourcesUtil.getStringResourceId(item.third))
        Text(
            modifier = Modifier
                .width(80.dp)
                .drawWithContent {
                    // drawText becomes true in onTextLayout and stays true for this cell, so the
                    // label is drawn only after its ellipsized layout exists.
                    if (drawText) {
                        drawContent()
                    }
                },
            text = text,
            color = if (isPressed) colorResource(id = R.color.text_checked) else colorResource(id = R.color.white),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            onTextLayout = {
                drawText = true
            },
            style = textStyle)
    }
}

/**
 * Both previews render the same dialog with default view models. No preview size is set, so the
 * column and row counts come from the default preview area rather than from the names.
 */
@Preview
@Composable
fun CustomMenuDialog2col6rowPreview() {
    CustomMenuDialog()
}

/**
 * Identical to the previous preview, since no size or parameters differ.
 */
@Preview
@Composable
fun CustomMenuDialog3col4rowPreview() {
    CustomMenuDialog()
}
