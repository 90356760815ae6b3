/*
 * Builds a utility settings dialog in Jetpack Compose: a left column of six menu entries picks
 * which settings page fills the right side. The two entry points keep the selected index in
 * different places. One keeps it in a LiveData on UtilityViewModel that the row clicks write
 * directly. The other keeps it in a lifecycle-monitored flow updated through setMenuIndex, which
 * also drives a page title. Each page observes LiveData on the view model or its utilityDataSource
 * with observeAsState, and sends changes back through the view model's toggle methods or through
 * listener objects handed to the on-screen keyboard, the date and time pickers and the
 * confirmation popup; shared Modifier extensions fix row heights and gaps.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SavedStateViewModelFactory
import com.galbero.bluedamsel.util.Mapping
import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.dialog.keyboard.getKeyboardViewModel
import com.galbero.bluedamsel.view.ComposeCheckBox2
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextButton
import com.galbero.bluedamsel.view.ComposeTextField2
import com.galbero.bluedamsel.dialog.keyboard.keyboardViewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.activity.utility.selfcheck.ActivityGalberoLcdTest
import com.galbero.bluedamsel.activity.utility.selfcheck.ActivityGalberoTouchTest
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.util.ContextUtil
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeSlider2
import com.galbero.bluedamsel.view.showDatePickerDialog
import com.galbero.bluedamsel.view.showTimePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableStateOf
import kotlin.Pair
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.res.painterResource
import android.content.Intent
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.ui.tooling.preview.Preview
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.ReflectUtil

/**
 * Each row has a 0.5dp top padding applied before this height, so a row takes 40.5dp. The six
 * rows stack to 243dp.
 */
private val rowHeight = 40.dp
/**
 * Each row style applies this last, after fillMaxWidth, so it insets the row's content by 15dp on
 * both sides inside the 10dp start padding. A label therefore begins 25dp from the page's left
 * edge, and a control ends 15dp from its right edge.
 */
private val horizontalPadding = 15.dp

/**
 * Self-contained variant whose view models default to viewModel(). The page index lives in
 * utilityViewModel.selectedItem: each left row writes its own index (0 to 5) and then calls
 * clickLeftAboutCount, so that call runs on every entry's click, not only on the About entry.
 * observeAsState without an initial value yields null until the LiveData holds a value, and while
 * it is null no right-hand page is drawn.
 */
@Composable
internal fun UtilityDialog(
    utilityViewModel: UtilityViewModel  = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
) {
    // The key is the clock reading taken during this composition, so the effect is cancelled and
    // relaunched whenever a recomposition happens in a later millisecond.
    val startTime = System.currentTimeMillis()
    LaunchedEffect(startTime) {
        System.currentTimeMillis()
    }

    // Delegated with by, so selectedItem is an Int? read at each use. The comparisons with 0 to 5
    // below mark the highlighted row, and a null highlights none.
    val selectedItem by utilityViewModel.selectedItem.observeAsState()
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Left-hand list of utility entries; the selected item value picks the right-hand page
        Column(
            modifier = Modifier
                .width(112.84.dp)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 0.5dp top padding sits outside the fixed rowHeight. UtilityLeftText paints its
            // background after this modifier, so the padding shows as a thin unpainted strip of
            // the parent between entries.
            UtilityLeftText(
                R.string.text_string_net,
                modifier = Modifier.padding(top = 0.5.dp).fillMaxWidth().height(rowHeight),
                isSelect = selectedItem == 0,
                onClick = {
                    utilityViewModel.selectedItem.value = 0
                    utilityViewModel.clickLeftAboutCount()
                }
            )
            // When reordering rows, keep the written index, the isSelect comparison and the string
            // id in step, because each of the three is written out separately per row.
            UtilityLeftText(
                R.string.text_string_lxi,
                modifier = Modifier.padding(top = 0.5.dp).fillMaxWidth().height(rowHeight),
                isSelect = selectedItem == 1,
                onClick = {
                    utilityViewModel.selectedItem.value = 1
                    utilityViewModel.clickLeftAboutCount()
                }
            )
            UtilityLeftText(
                R.string.text_string_base_settings,
                modifier = Modifier.padding(top = 0.5.dp).fillMaxWidth().height(rowHeight),
                isSelect = selectedItem == 2,
                onClick = {
                    utilityViewModel.selectedItem.value = 2
                    utilityViewModel.clickLeftAboutCount()
                }
            )
            // Each row sets the value UtilityRightContent expects, in the order of UtilityLeftList.
            UtilityLeftText(
                R.string.text_string_order_type,
                modifier = Modifier.padding(top = 0.5.dp).fillMaxWidth().height(rowHeight),
                isSelect = selectedItem == 3,
                onClick = {
                    utilityViewModel.selectedItem.value = 3
                    utilityViewModel.clickLeftAboutCount()
                }
            )
            UtilityLeftText(
                R.string.text_string_about,
                modifier = Modifier.padding(top = 0.5.dp).fillMaxWidth().height(rowHeight),
                isSelect = selectedItem == 4,
                onClick = {
                    utilityViewModel.selectedItem.value = 4
                    utilityViewModel.clickLeftAboutCount()
                }
            )
            UtilityLeftText(
                R.string.text_string_self_test,
                modifier = Modifier.padding(top = 0.5.dp).fillMaxWidth().height(rowHeight),
                isSelect = selectedItem == 5,
                onClick = {
                    utilityViewModel.selectedItem.value = 5
                    utilityViewModel.clickLeftAboutCount()
                }
            )
        }

        // Only a non-null selection reaches UtilityRightContent, which is handed this overload's
        // own two view models.
        selectedItem?.let {
            UtilityRightContent(it, utilityViewModel, popupViewViewModel)
        }
    }

}

/**
 * Walks the list and returns the str of the first Mapping whose value equals the given one, so
 * with duplicate values the earlier entry wins; with no match it returns an empty string. Example:
 * for value 2 and entries valued 0, 1 and 2, it returns the third entry's str. The result is never
 * null, so the ?.let calls in the pages always run, and a drop-down still appears with empty text
 * when the stored value is not in the array.
 */
private fun getStringByValue(value: Int, arr: List<Mapping>): String {
    arr.forEach { m ->
        if (m.value == value) {
            return m.str
        }
    }
    return ""
}

/**
 * Entry point that takes the popup view model from the caller. The menu index comes from
 * utilityViewModel.dialogMenuState, which is collected twice with the current lifecycle: once for
 * the highlight, and once for the title and the page.
 */
@Composable
fun UtilityDialog(
    popupViewViewModel: PopupViewViewModel,
    panelKeyViewModel: PanelKeyViewModel
) {
    // Requested under an explicit key with a SavedStateViewModelFactory, so repeated calls in the
    // same ViewModelStoreOwner return this same instance. Pages that call viewModel() with no key
    // get the instance stored under the class's default key, which is a separate object from this
    // one.
    val utilityViewModel: UtilityViewModel = viewModel(key = "Utility ViewModel",
        factory = SavedStateViewModelFactory())
    val context = LocalContext.current
    val interfaceSettingLazyListState = rememberLazyListState()
    Row(modifier = UtilityDialogStyle) {
        Column {
            // collectAsState(0) supplies 0 before the first emission, so the first entry is
            // highlighted and page 0 is shown until monitor emits.
            val leftMenuSelectedItem =
                utilityViewModel.dialogMenuState.monitor(lifecycle = LocalLifecycleOwner.current.lifecycle).collectAsState(0)
            // The range must match UtilityLeftList. A shorter list makes UtilityLeftList[index]
            // throw, and a longer list leaves its extra entries undrawn.
            for (index in 0..5) {
                UtilityLeftText(
                    TextId = UtilityLeftList[index],
                    modifier = UtilityLeftTextStyle
                        .run {
                            // In this chain, width comes after UtilityLeftTextStyle's 1dp end
                            // padding, so it sizes the painted area inside that padding. An entry
                            // takes 201dp and paints 200dp; the last entry takes 202dp and paints
                            // 201dp.
                            width(if (index == UtilityLeftList.lastIndex) 201.dp else 200.dp)
                        },
                    isSelect = leftMenuSelectedItem.value == index
                ) {
                    // This trailing lambda is onClick. The click only asks the view model to
                    // change the index; the highlight and the page follow once dialogMenuState
                    // emits the new value.
                    utilityViewModel.setMenuIndex(index)
                }
            }
        }
        Column {
            val selectItem =
                utilityViewModel.dialogMenuState.monitor(LocalLifecycleOwner.current.lifecycle)
                    .collectAsState(0)
            // UtilityTitleList is indexed with the same value that picks the page, so the value
            // must stay in 0 to 5. List.get throws for any other value before
            // UtilityRightContent's else branch could take effect.
            CommonDialogTitle(
                UtilityTitleList[selectItem.value]
            )
            UtilityRightContent(
                leftMenuSelectItem = selectItem.value,
                utilityViewModel = utilityViewModel,
                popupViewViewModel
            )
        }
    }
}

/**
 * The left menu of the dialog, in the order of the pages of UtilityRightContent: net, LXI, base
 * settings, order type, about, self test. The title of each page is its menu entry.
 */
internal val UtilityLeftList = listOf(
    R.string.text_string_net,
    R.string.text_string_lxi,
    R.string.text_string_base_settings,
    R.string.text_string_order_type,
    R.string.text_string_about,
    R.string.text_string_self_test,
)
/**
 * Same list instance, so page titles always equal the menu labels.
 */
internal val UtilityTitleList = UtilityLeftList

/**
 * The background is painted before fillMaxSize, over the whole area the dialog receives.
 */
internal val UtilityDialogStyle: Modifier =
    Modifier
        .background(color = COLOR_BACKGROUND)
        .fillMaxSize()

/**
 * Padding follows height, so the 1dp bottom padding is carved out of the 40dp and the painted
 * block is 39dp tall. The 1dp end padding lies outside the width added later by the caller. These
 * unpainted strips show the dialog background between entries.
 */
internal val UtilityLeftTextStyle = Modifier
    .height(rowHeight)
    .padding(start = 0.dp, top = 0.dp, end = 1.dp, bottom = 1.dp)

internal val UtilityTitleTextStyle = Modifier
    .fillMaxWidth()
    .height(rowHeight)
    .background(color = COLOR_TITLE)

/**
 * The start and top padding come before height, so each row takes 36dp vertically: a 6dp gap plus
 * 30dp of content.
 */
private fun Modifier.rowStyle(): Modifier = this
    .padding(start = 10.dp, top = 6.dp)
    .height(30.dp)
    .fillMaxWidth()
    .padding(horizontal = horizontalPadding)

/**
 * Same shape with a 2dp top gap and a 40dp row, 42dp in all. In this file only the USB TMC row
 * uses it.
 */
private fun Modifier.interfaceSettingRowStyle(): Modifier = this
    .padding(start = 10.dp, top = 2.dp)
    .height(rowHeight)
    .fillMaxWidth()
    .padding(horizontal = horizontalPadding)

/**
 * A 12dp gap above a 40dp row, 52dp per row. The LXI, base setting, order type and options pages
 * stack their rows with it.
 */
internal fun Modifier.normalRowStyle(): Modifier = this
    .padding(start = 10.dp, top = 12.dp)
    .height(rowHeight)
    .fillMaxWidth()
    .padding(horizontal = horizontalPadding)

/**
 * A 3dp gap and a 40dp row, 43dp per row. About and SelfCheck use it, and SelfCheck's first row
 * adds 10dp more on top.
 */
private fun Modifier.optionRowStyle(): Modifier = this
    .padding(start = 10.dp, top = 3.dp)
    .height(rowHeight)
    .fillMaxWidth()
    .padding(horizontal = horizontalPadding)

/**
 * One entry of the left menu. The caller's modifier comes first, so its size and padding decide
 * the area; the background (0xFF464646 when selected, black otherwise) and the click area then
 * cover what is left inside that padding. onClick is the last parameter, so callers can pass it as
 * a trailing lambda, and FontSize defaults to 18sp.
 */
@Composable
fun UtilityLeftText(
    @StringRes TextId: Int,
    modifier: Modifier,
    FontSize: TextUnit = 18.sp,
    isSelect: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .background(if (isSelect) Color(0xFF464646) else Color.Black)
            .clickable(
                onClick = { onClick() }
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // maxLines = 1 keeps every entry to one line at the fixed height; a label too long for the
        // width is cut off instead of wrapping.
        Text(
            textAlign = TextAlign.Center,
            fontSize = FontSize,
            text = stringResource(id = TextId),
            color = colorResource(id = R.color.white),
            maxLines = 1
        )
    }

}

/**
 * Maps a menu index to its page in the order of UtilityLeftList: 0 interface, 1 LXI, 2 base
 * settings, 3 order type, 4 about, 5 self check. Any other value draws InterfaceSetting with all
 * of its default arguments, including a fresh LazyListState.
 */
@Composable
fun UtilityRightContent(
    leftMenuSelectItem: Int,
    utilityViewModel: UtilityViewModel,
    popupViewViewModel: PopupViewViewModel
) {
    // Only the interface page gets the caller's view models; the others use their defaults.
    when (leftMenuSelectItem) {
        0 -> InterfaceSetting(utilityViewModel, popupViewViewModel = popupViewViewModel)
        1 -> LxiSetting()
        2 -> BaseSetting()
        3 -> OrderType()
        4 -> About()
        5 -> SelfCheck()
        else -> InterfaceSetting()
    }
}

// Network interface settings: LAN status, addresses, IP mode, USB TMC and reset/apply buttons.
@SuppressLint("UnrememberedMutableState")
@Composable
fun InterfaceSetting(utilityViewModel :UtilityViewModel = viewModel(),
                     state: LazyListState = rememberLazyListState(),
                     popupViewViewModel: PopupViewViewModel = viewModel(),
                     context: Context = LocalContext.current
) {
    // observeAsState is called without an initial value, so every State below is null until its
    // LiveData is set. Each use supplies its own fallback: empty text, false, or grey 0xFF9D9D9D
    // for the status colour.
    val netStatus = utilityViewModel.utilityDataSource.lanStatusText.observeAsState()
    val netStatusColor = utilityViewModel.utilityDataSource.lanStatusTextColor.observeAsState()

    val macAddress = utilityViewModel.utilityDataSource.macAddress.observeAsState()
    val visaAddress = utilityViewModel.utilityDataSource.visaAddress.observeAsState()

    // The three IP mode flags are separate LiveData, each flipped by its own toggle method. The
    // four address fields below are editable only when static is true and dynamic and auto are
    // both false. With static and dynamic both true, the fields stay grey and locked; a null flag
    // equals neither true nor false, so it also locks them.
    val dynamicIP = utilityViewModel.utilityDataSource.dynamicIPState.observeAsState()
    val autoIP = utilityViewModel.utilityDataSource.autoIPState.observeAsState()
    val staticIP = utilityViewModel.utilityDataSource.staticIPState.observeAsState()

    val ipAddress = utilityViewModel.utilityDataSource.ipAddress.observeAsState()
    val maskAddress = utilityViewModel.utilityDataSource.mask.observeAsState()
    val gatewayAddress = utilityViewModel.utilityDataSource.defaultGateway.observeAsState()
    val dnsAddress = utilityViewModel.utilityDataSource.dns.observeAsState()

    val usbState = utilityViewModel.utilityDataSource.usbState.observeAsState()

    // Fixed 377.816dp width on a 0xFF232323 background, the same page frame the other pages use.
    Column(
        modifier = Modifier.fillMaxHeight().width(377.816.dp).background(Color(0xFF232323))
    ) {
        // The field is disabled and its callbacks are empty, so this row only displays
        // lanStatusText in lanStatusTextColor.
        Row(modifier = Modifier.rowStyle(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(textId = R.string.text_string_net_status, "")
            ComposeTextField2(textValue = TextFieldValue(netStatus.value ?: ""),
                width = 150f.dp, height = 25f.dp, fontSize = 16.sp, enabled = false,
                onValueChange = {},
                onTap = {},
                textColor = netStatusColor.value ?: Color(0xFF9D9D9D)
            )
        }
        // The MAC and VISA rows are read-only in the same way; the VISA field is 230dp wide
        // instead of 150dp.
        Row(modifier = Modifier.rowStyle(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(textId = R.string.text_string_mac_address, "")
            ComposeTextField2(textValue = TextFieldValue(macAddress.value ?: ""),
                width = 150f.dp, height = 25f.dp, fontSize = 16.sp, enabled = false,
                onValueChange = {}, onTap = {})
        }
        Row(modifier = Modifier.rowStyle(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(textId = R.string.text_string_visa_address, "")
            ComposeTextField2(textValue = TextFieldValue(visaAddress.value ?: ""),
                width = 230.dp, height = 25f.dp, fontSize = 16.sp, enabled = false,
                onValueChange = {}, onTap = {})
        }

        // Padding comes before height and background, so the spacer is a 1dp black line with 5dp
        // of space above and below, 11dp in all.
        Spacer(modifier = Modifier.padding(top = 5.dp, bottom = 5.dp).fillMaxWidth()
            .height(1f.dp).background(Color(0xFF000000)))

        // Each box shows its own flag and calls only its own toggle; any coupling between the
        // three modes happens in the view model.
        Row(modifier = Modifier.rowStyle(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeCheckBox2(modifier = Modifier.width(110f.dp).height(32f.dp),
                selected = dynamicIP.value ?: false, textId = R.string.text_string_dynamic_ip, fontSize = 18.sp,
                onClick = {utilityViewModel.toggleDynamicIPState()})
            ComposeCheckBox2(modifier = Modifier.width(110f.dp).height(32f.dp),
                selected = autoIP.value ?: false, textId = R.string.text_string_auto_ip, fontSize = 18.sp,
                onClick = {utilityViewModel.toggleAutoIPState()})
            ComposeCheckBox2(modifier = Modifier.width(110f.dp).height(32f.dp),
                selected = staticIP.value ?: false, textId = R.string.text_string_static_ip, fontSize = 18.sp,
                onClick = {utilityViewModel.toggleStaticIPState()})
        }

        Row(modifier = Modifier.rowStyle(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(textId = R.string.text_string_ip_address, "")
            // The same three-flag test decides enabled, the text colour and whether a tap opens
            // the keyboard. This row and the next three repeat it, so changing the rule means
            // editing all twelve places.
            ComposeTextField2(textValue = TextFieldValue(ipAddress.value ?: ""),
                width = 150f.dp, height = 25f.dp, fontSize = 16.sp, enabled = (staticIP.value == true && dynamicIP.value == false && autoIP.value == false),
                textColor = if(staticIP.value == true && dynamicIP.value == false
                    && autoIP.value == false) Color.White else colorResource(R.color.disabled),
                onValueChange = {},
                onTap = {
                    if(staticIP.value == true && dynamicIP.value == false && autoIP.value == false) {
                        // getKeyboardViewModel() may return null, and then the tap does nothing.
                        // Otherwise the number keyboard opens in IP input mode with the field's
                        // title and current text, and the entered value comes back through the
                        // InterfaceSettingIpAddress object built on utilityViewModel.
                        getKeyboardViewModel()?.showNumberKeyboard(R.string.text_string_ip_address, KeyboardInputTypeEnum.IP, ipAddress.value
                            ?: "", callBack = InterfaceSettingIpAddress(utilityViewModel))
                    }
                }
            )
        }

        Row(modifier = Modifier.rowStyle(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(textId = R.string.text_string_subnet_mask, "")
            ComposeTextField2(textValue = TextFieldValue(maskAddress.value ?: ""),
                width = 150f.dp, height = 25f.dp, fontSize = 16.sp, enabled = (staticIP.value == true && dynamicIP.value == false && autoIP.value == false),
                textColor = if(staticIP.value == true && dynamicIP.value == false
                    && autoIP.value == false) Color.White else colorResource(R.color.disabled),
                onValueChange = {},
                onTap = {
                    if(staticIP.value == true && dynamicIP.value == false && autoIP.value == false) {
                        // Same flow for the subnet mask, with the result going to
                        // InterfaceSettingSubnetMask.
                        getKeyboardViewModel()?.showNumberKeyboard(
                            R.string.text_string_subnet_mask,
                            KeyboardInputTypeEnum.IP,
                            maskAddress.value ?: "",
                            callBack = InterfaceSettingSubnetMask(utilityViewModel)
                        )
                    }
                }
            )
        }

        Row(modifier = Modifier.rowStyle(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(textId = R.string.text_string_gateway, "")
            ComposeTextField2(textValue = TextFieldValue(gatewayAddress.value ?: ""),
                width = 150f.dp, height = 25f.dp, fontSize = 16.sp, enabled = (staticIP.value == true && dynamicIP.value == false && autoIP.value == false),
                textColor = if(staticIP.value == true && dynamicIP.value == false
                    && autoIP.value == false) Color.White else colorResource(R.color.disabled),
                onValueChange = {},
                onTap = {
                    if(staticIP.value == true && dynamicIP.value == false && autoIP.value == false) {
                        // Same flow for the gateway, with the result going to
                        // InterfaceSettingDefaultGateway.
                        getKeyboardViewModel()?.showNumberKeyboard(R.string.text_string_gateway, KeyboardInputTypeEnum.IP, gatewayAddress.value
                            ?: "", callBack = InterfaceSettingDefaultGateway(utilityViewModel))
                    }
                }
            )
        }

        Row(modifier = Modifier.rowStyle(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(textId = R.string.text_string_dns, "")
            ComposeTextField2(textValue = TextFieldValue(dnsAddress.value ?: ""),
                width = 150f.dp, height = 25f.dp, fontSize = 16.sp, enabled = (staticIP.value == true && dynamicIP.value == false && autoIP.value == false),
                textColor = if(staticIP.value == true && dynamicIP.value == false
                    && autoIP.value == false) Color.White else colorResource(R.color.disabled),
                onValueChange = {},
                onTap = {
                    if(staticIP.value == true && dynamicIP.value == false && autoIP.value == false) {
                        // Same flow for DNS, with the result going to InterfaceSettingDns.
                        getKeyboardViewModel()?.showNumberKeyboard(R.string.text_string_dns, KeyboardInputTypeEnum.IP, dnsAddress.value
                            ?: "", callBack = InterfaceSettingDns(utilityViewModel))
                    }
                }
            )
        }

        Spacer(modifier = Modifier.padding(top = 5.dp, bottom = 5.dp).fillMaxWidth()
            .height(1f.dp).background(Color(0xFF000000)))

        // The USB TMC row uses the 42dp interfaceSettingRowStyle. The switch treats a null
        // usbState as off, and each click calls toggleUSBState.
        Row(modifier = Modifier.interfaceSettingRowStyle(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(textId = R.string.text_string_usb_tmc, "")
            ComposeSwitch(state = usbState.value ?: false,
                width = 120.dp, height = 30.dp, fontSize = 16.sp,
                onClick = {utilityViewModel.toggleUSBState()}
            )
        }

        Spacer(modifier = Modifier.padding(top = 5.dp, bottom = 5.dp).fillMaxWidth()
            .height(1f.dp).background(Color(0xFF000000)))

        // Resolved during composition, so the reset click handler captures plain strings rather
        // than doing the lookups itself.
        val confirmTitle = context.getString(R.string.text_string_reset)
        val confirmMsg = context.getString(R.string.msg_alert_reset)

        // remember keeps the last accepted apply time across recompositions. It restarts at 0 when
        // this page leaves composition, for example after switching to another menu entry and
        // back.
        val lastClickTime = remember { mutableLongStateOf(0L) }

        Row(modifier = Modifier.padding(top = 10.dp, bottom = 15.dp).height(rowHeight).fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The reset button itself only opens a confirmation with the reset title and message.
            // The InterfaceSettingResetConfirm object, built with both view models, is what runs
            // on OK; cancel goes to InterfaceSettingConfirm.
            ComposeTextButton(buttonTextId = R.string.text_string_reset,
                width = 110f.dp,
                onClick = {
                    popupViewViewModel.showConfirmPop(confirmTitle, confirmMsg,
                        okHandler = InterfaceSettingResetConfirm(utilityViewModel, popupViewViewModel),
                        cancelHandler = InterfaceSettingConfirm(popupViewViewModel))
                },
            )

            Spacer(modifier = Modifier.width(60.dp))

            ComposeTextButton(buttonTextId = R.string.text_string_apply,
                width = 110f.dp,
                onClick = {
                    // Ignore apply clicks within 3 s of the last accepted one
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime.longValue >= 3000) {
                        // lastClickTime changes only on an accepted click, so ignored clicks do
                        // not extend the wait. Example: clicks at 10,000, 11,500 and 13,000 ms are
                        // accepted, ignored (1,500 ms gap) and accepted (3,000 ms gap). The
                        // initial 0 lets the first click through.
                        utilityViewModel.toggleApply(true)
                        lastClickTime.longValue = currentTime
                    }
                },
            )
        }
    }
}

// LXI settings: the mDNS switch and the host name and service name fields,
// which can only be edited while mDNS is on.
@Composable
fun LxiSetting(model:UtilityViewModel = viewModel(),context: Context = LocalContext.current){
    // A null mDNS state counts as off everywhere below. That greys both name fields and stops taps
    // from opening the keyboard.
    val mdnsState = model.utilityDataSource.mDNSState.observeAsState()
    val isEnableDNS = model.isEnableDNS.observeAsState()
    val hostName = model.utilityDataSource.hostName.observeAsState()
    val serviceName = model.utilityDataSource.serviceName.observeAsState()

    // stringResource is composable and cannot be called from the onTap lambdas, so the titles they
    // pass to the keyboard are resolved here and captured.
    val systemTitle = stringResource(R.string.navigationmenu_system)
    Column(modifier = Modifier
        .fillMaxHeight()
        .width(377.816f.dp)
        .background(Color(0xFF232323))
        , verticalArrangement = Arrangement.Top
        , horizontalAlignment = Alignment.Start
    ) {
        //m-DNS
        Row(modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically){
            ComposeText(R.string.text_string_m_dns, "")
            // The switch reflects mDNSState and flips it through toggleMDNSState. The new value
            // reaches the name fields through the same LiveData on the next recomposition.
            ComposeSwitch(state = mdnsState.value?:false
                , width = 120.dp,
                height = 30.dp,
                fontSize = 16.sp, onClick = { model.toggleMDNSState() })
        }
        //Host Name
        val hostName_title = stringResource(R.string.text_string_host_name)
        Row(modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically){
            ComposeText(R.string.text_string_host_name, "")
            // Changes from the field itself go to LxiSettingHostNameFieldListener. A tap opens the
            // software keyboard only while mDNS is on, and the keyboard's result returns through
            // LxiSettingHostNameSelectListener built on model. The text colour follows the same
            // flag.
            ComposeTextField2(textValue = TextFieldValue(hostName.value?:""),
                width = 230.dp,
                height = 25.dp,
                fontSize = 16.sp,
                onValueChange = LxiSettingHostNameFieldListener,
                onTap = {
                    val activeState = mdnsState.value ?: false
                    if(activeState){
                        // keyboardViewModel is nullable, so without one the tap is ignored. The
                        // call passes the page title, the field title, the current host name and
                        // 30, then the listener.
                        keyboardViewModel?.showSoftwareKeyboard(
                            systemTitle,hostName_title,hostName.value?:"",30
                            , LxiSettingHostNameSelectListener(model))
                    }
                },
                textColor = if(mdnsState.value?:false) Color.White else colorResource(id = R.color.disabled))
        }
        //Service Name
        val serviceName_title = stringResource(R.string.text_string_service_name)
        Row(modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically){
            ComposeText(R.string.text_string_service_name, "")
            // The mDNS flag drives enabled here, as well as gating the tap and setting the colour.
            ComposeTextField2(textValue = TextFieldValue(serviceName.value?:""),
                width = 230.dp,
                height = 25.dp,
                fontSize = 16.sp,
                enabled = mdnsState.value?:false,
                onValueChange = LxiSettingServiceNameFieldListener,
                onTap = {
                    val activeState = mdnsState.value ?: false
                    if(activeState){
                        keyboardViewModel?.showSoftwareKeyboard(systemTitle,serviceName_title,serviceName.value?:"",30,
                            LxiSettingServiceNameSelectListener(model)
                        )
                    }
                },
                textColor = if(mdnsState.value?:false) Color.White else colorResource(id = R.color.disabled))
        }
    }
}


// Base settings screen: a column of rows for language, load-last-setting,
// power, decimal, separator, sound, dimming, display time, date and time,
// each bound to the view models.
@Composable
fun BaseSetting(
    utilityViewModel: UtilityViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
) {
    // Each State here starts null. Most rows draw their control only inside a ?.let, so a setting
    // with no value yet shows its label alone.
    val language = utilityViewModel.utilityDataSource.language.observeAsState()
    // langArr is used to find the current language's label, while languageList, loaded from the
    // same array inside the row, is what the drop-down lists.
    val langArr = MappingHelper.getList(LocalContext.current, R.array.text_string_language_arr)
    val isLoadLastSetting = utilityViewModel.utilityDataSource.loadLastSettingState.observeAsState()
    val powerState = utilityViewModel.utilityDataSource.powerState.observeAsState()
    val decimal = utilityViewModel.utilityDataSource.decimal.observeAsState()
    val separate = utilityViewModel.utilityDataSource.separate.observeAsState()
    val separateArr = MappingHelper.getList(LocalContext.current, R.array.text_string_separate_arr)
    val buzzerState = utilityViewModel.utilityDataSource.buzzerState.observeAsState()
    val screenTouchLockState = utilityViewModel.utilityDataSource.screenTouchLockState.observeAsState()
    val intensityProgress = utilityViewModel.utilityDataSource.intensityProgress.observeAsState()
    val displayTimeState = utilityViewModel.utilityDataSource.displayTimeState.observeAsState()
    val currentDate = utilityViewModel.utilityDataSource.currentDate.observeAsState()
    val currentTime = utilityViewModel.utilityDataSource.currentTime.observeAsState()
    // A pair of strings: the first is the date text and the second the time text shown in the two
    // fields at the bottom.
    val dateAndTime = utilityViewModel.dateAndTime.observeAsState()
    // One pattern serves both pickers, so date and time changes reach API.systemTimeSet as a single
    // "yyyy-MM-dd HH:mm:ss" string in the default locale.
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    // The !! requires dateAndTime to hold a value at the first composition; a null here throws
    // NullPointerException and the page does not draw.
    val dateText = TextFieldValue(dateAndTime.value!!.first)
    val timeText = TextFieldValue(dateAndTime.value!!.second)
    // Kept for the picker dialogs, which are opened from tap handlers outside composition and need
    // a Context there.
    val context = LocalContext.current


    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(377.816.dp)
            .background(Color(0xFF232323)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val languageList = MappingHelper.getList(LocalContext.current, R.array.text_string_language_arr)
            ComposeText(
                R.string.text_string_language,
                "",
                text = ContextUtil.getString(LocalContext.current, R.string.text_string_language))
            // Inside onClick, it is the clicked entry handed to that lambda, which shadows the
            // outer language value, so toggleLanguage receives the picked entry's value.
            language.value?.let {
                getStringByValue(it, langArr)?.let { it1 ->
                    ComposeDropDownMenu(it1,
                        dropdownList = languageList,
                        width = 150.dp,
                        onClick = {
                            utilityViewModel.toggleLanguage(it.value)
                        },
                        panelKeyViewModel = panelKeyViewModel,
                        onCancel = {})
                }
            }
        }
        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(
                R.string.text_string_load_recently_settings,
                "",
                text = ContextUtil.getString(LocalContext.current, R.string.text_string_load_recently_settings))
            // The switch appears only once the flag has a value. On shows the settings label and
            // off shows the default-setting label.
            isLoadLastSetting.value?.let {
                ComposeSwitch(
                    it,
                    onClick = {
                        utilityViewModel.toggleLoadLastSettingState()
                    },
                    offText = ContextUtil.getString(LocalContext.current, R.string.text_string_default_setting),
                    onText = ContextUtil.getString(LocalContext.current, R.string.text_string_settings),
                    width = 150.dp)
            }
        }
        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(
                R.string.text_string_power_status,
                "",
                text = ContextUtil.getString(LocalContext.current, R.string.text_string_power_status))
            // On shows the normally-open label and off the normally-closed label; each click calls
            // togglePowerState.
            powerState.value?.let {
                ComposeSwitch(
                    it,
                    onClick = {
                        utilityViewModel.togglePowerState()
                    },
                    offText = ContextUtil.getString(LocalContext.current, R.string.text_string_normally_close),
                    onText = ContextUtil.getString(LocalContext.current, R.string.text_string_normally_open),
                    width = 150.dp)
            }
        }

        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(
                R.string.text_string_decimal,
                "",
                text = ContextUtil.getString(LocalContext.current, R.string.text_string_decimal))
            // The switch is on when decimal is 0, and onText is ",". So decimal 0 shows "," and
            // any other value shows "."; each click calls toggleDecimalState.
            decimal.value?.let {
                ComposeSwitch(
                    it == 0,
                    onClick = {
                        utilityViewModel.toggleDecimalState()
                    },
                    offText = ".",
                    onText = ",",
                    width = 150.dp)
            }
        }

        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val separateList = MappingHelper.getList(LocalContext.current, R.array.text_string_separate_arr)
            ComposeText(
                R.string.text_string_separate,
                "",
                text = ContextUtil.getString(LocalContext.current, R.string.text_string_separate))
            // Picking a separator calls API.formatNumberSep with the chosen value first, then
            // writes that value straight into the separate LiveData with no toggle method in
            // between. The label comes from separateArr, while the drop-down shows separateList;
            // both are loaded from the same array.
            separate.value?.let {
                getStringByValue(it, separateArr)?.let { it1 ->
                    ComposeDropDownMenu(it1,
                        dropdownList = separateList,
                        width = 150.dp,
                        onClick = {
                                              API.formatNumberSep(it.value)
                            utilityViewModel.utilityDataSource.separate.value = it.value
                        },
                        panelKeyViewModel = panelKeyViewModel,
                        onCancel = {})
                }
            }
        }

        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(
                R.string.text_string_sound,
                "",
                text = ContextUtil.getString(LocalContext.current, R.string.text_string_sound))
            // The sound switch passes no on or off text, so it uses the switch's default labels.
            buzzerState.value?.let {
                ComposeSwitch(
                    it,
                    onClick = {
                        utilityViewModel.toggleBuzzerState()
                    },
                    width = 150.dp)
            }
        }

        // The dimming row keeps the 12dp gap but is 28dp tall instead of 40dp.
        Row(
            modifier = Modifier
                .padding(start = 10.dp, top = 12.dp)
                .height(28.dp)
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(
                R.string.text_string_dimming,
                "",
                text = ContextUtil.getString(LocalContext.current, R.string.text_string_dimming))
            intensityProgress.value?.let {
                // The stored progress is converted to Float for the slider, which is drawn only
                // once a value exists. Inside the listener, it is the slider's new value, not the
                // stored progress, and each change goes to toggleIntensityProgress.
                ComposeSlider2(it.toFloat(),
                    onValueChangeListener = {
                        utilityViewModel.toggleIntensityProgress(it)
                    })
            }
        }

        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(
                R.string.text_string_display_time,
                "",
                text = ContextUtil.getString(LocalContext.current, R.string.text_string_display_time))
            // On shows the display-time-open label and off the display-time-close label; each
            // click calls toggleDisplayTimeState.
            displayTimeState.value?.let {
                ComposeSwitch(
                    it,
                    onClick = {
                        utilityViewModel.toggleDisplayTimeState()
                    },
                    offText = ContextUtil.getString(LocalContext.current, R.string.text_string_display_time_close),
                    onText = ContextUtil.getString(LocalContext.current, R.string.text_string_display_time_open),
                    width = 150.dp)
            }
        }
        // The date and time rows are 25dp tall, the same height as their fields.
        Row(
            modifier = Modifier
                .padding(start = 10.dp, top = 12.dp)
                .height(25.dp)
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(
                R.string.text_string_date,
                "",
                text = ContextUtil.getString(LocalContext.current, R.string.text_string_date))
            // The field shows the first part of dateAndTime. A tap opens the date picker with
            // BaseSettingDateSelected, which receives the currentDate state, the view model and
            // the shared format.
            ComposeTextField2(
                textValue = dateText,
                width = 150.dp,
                height = 25.dp,
                fontSize = 16.sp,
                onTap = {
                    showDatePickerDialog(context, BaseSettingDateSelected(currentDate, utilityViewModel, format))
                }
            )
        }
        Row(
            modifier = Modifier
                .padding(start = 10.dp, top = 12.dp)
                .height(25.dp)
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeText(R.string.text_string_time, "", text = ContextUtil.getString(LocalContext.current, R.string.text_string_time))
            // Works like the date field, using the second part of dateAndTime, the time picker and
            // BaseSettingTimeSelected built on currentTime.
            ComposeTextField2(
                textValue = timeText,
                width = 150.dp,
                height = 25.dp,
                fontSize = 16.sp,
                onTap = {
                    showTimePickerDialog(context, BaseSettingTimeSelected(currentTime, utilityViewModel, format))
                }
            )
        }
    }
}

// Order-type column: a label and a drop-down menu that switches the order type.
@Composable
fun OrderType(
    utilityViewModel: UtilityViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {

    // by makes orderType an Int? read at each use, null until the LiveData holds a value.
    val orderType by utilityViewModel.utilityDataSource.orderType.observeAsState()
    val context = LocalContext.current
    // The same list serves both the label lookup and the drop-down entries.
    val list = MappingHelper.getList(context, R.array.text_string_order_type_arr)
    Column(
        modifier =
        Modifier
            .fillMaxHeight()
            .width(377.816.dp)
            .background(Color(0xFF232323)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        Row(
            Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(
                textId = R.string.text_string_order_type,
                "",
                text = ContextUtil.getString(LocalContext.current, R.string.text_string_order_type)
            )
            // A null order type draws no menu. Otherwise the label is the str of the entry holding
            // the stored value, or an empty string when none matches, and a pick passes the chosen
            // entry's value to toggleOrderType.
            orderType?.let { getStringByValue(it, list) }?.let {
                ComposeDropDownMenu(
                    text = it,
                    width = 150.dp,
                    dropdownList = list,
                    onClick = { item ->
                        utilityViewModel.toggleOrderType(item.value)
                    },
                    onCancel = { },
                    panelKeyViewModel = panelKeyViewModel
                )
            }
        }
    }
}

/**
 * Page with two labelled text fields backed by remembered state, above a lazy list that draws one
 * OptionsItemRow for each entry of a fixed three-element list.
 */
@Composable
fun Options(){
    // remember keeps each field's TextFieldValue across recompositions. Both fields start empty,
    // and their onValueChange and onTap are empty lambdas.
    val optionsField1=remember {
        mutableStateOf(TextFieldValue(""))
    }

    val optionsField2=remember {
        mutableStateOf(TextFieldValue(""))
    }
    // The list is rebuilt on every composition from three fixed pairs that differ only in their
    // second string.
    val listData=ArrayList<Pair<String,String>>()
    listData.add(Pair("XXXXXXXXXXXX","Limit"))
    listData.add(Pair("XXXXXXXXXXXX","Forever"))
    listData.add(Pair("XXXXXXXXXXXX","Limit"))
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(377.816f.dp)
            .background(Color(0xFF232323)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(textId = R.string.text_string_secret_install, text = "")
            ComposeTextField2(
                textValue = optionsField1.value,
                width = 140.dp,
                height = 40.dp,
                fontSize = 16.sp,
                shape = RoundedCornerShape(5.dp),
                onValueChange = {},
                onTap = {},
            )
        }

        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(textId = R.string.text_string_usb_install, text = "")
            ComposeTextField2(
                textValue = optionsField2.value,
                width = 140.dp,
                height = 40.dp,
                fontSize = 16.sp,
                shape = RoundedCornerShape(5.dp),
                onValueChange = {},
                onTap = {},
            )
        }

        LazyColumn{
            // Each row gets the whole list plus its index (0 until listData.size), so
            // OptionsItemRow reads its own entry by position.
            items(listData.size){
                // OptionsItemRow(listData) returns a function, which is applied immediately with
                // the LazyItemScope receiver this; the list's size of three sets the item count.
                OptionsItemRow(listData)(this, it)
            }
        }
    }

}


// Device information page; the last row toggles the open-source statement.
@Composable
fun About(
    utilityViewModel: UtilityViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel()
    ) {
    // Each value shows only after it is set. The software version comes from softMedia on the view
    // model itself; the rest come from utilityDataSource.
    val model = utilityViewModel.utilityDataSource.model.observeAsState()
    val serial = utilityViewModel.utilityDataSource.serialize.observeAsState()
    val mhwVer = utilityViewModel.utilityDataSource.mhwVer.observeAsState()
    val softMedia = utilityViewModel.softMedia.observeAsState()
    val systemVersion = utilityViewModel.utilityDataSource.systemVersion.observeAsState()
    val buildDate = utilityViewModel.utilityDataSource.buildDate.observeAsState()
    val calTime = utilityViewModel.utilityDataSource.calTime.observeAsState()
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(377.816f.dp)
            .background(Color(0xFF232323))
    ) {
        // The first row uses its own 15dp top gap with rowHeight, 55dp in all; the rows below use
        // optionRowStyle's 3dp gap.
        Row(
            modifier = Modifier
                .padding(
                    start = 10.dp,
                    top = 15.dp
                )
                .height(rowHeight)
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(textId= R.string.text_string_model, text= "")
            // Every value on this page is drawn the same way: white, 18sp, end-aligned and on one
            // line, so a long value is cut off rather than wrapped.
            model.value?.let { it1 ->
                Text(
                    it1,
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }

        }

        Row (
            modifier = Modifier
                .optionRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(textId= R.string.text_string_serial_number, text= "")
            serial.value?.let { it1 ->
                Text(
                    it1,
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }
        }
        Row (
            modifier = Modifier
                .optionRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(textId= R.string.text_string_hardware_version, text= "")
            mhwVer.value?.let { it1 ->
                Text(
                    it1,
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }
        }
        Row (
            modifier = Modifier
                .optionRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(textId= R.string.text_string_software_version, text= "")
            softMedia.value?.let { it1 ->
                Text(
                    it1,
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }
        }
        Row (
            modifier = Modifier
                .optionRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(textId= R.string.text_string_system_version, text= "")
            systemVersion.value?.let { it1 ->
                Text(
                    it1,
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }
        }
        Row (
            modifier = Modifier
                .optionRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(textId= R.string.text_string_build_date, text= "")
            buildDate.value?.let { it1 ->
                Text(
                    it1,
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }
        }
        Row (
            modifier = Modifier
                .optionRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(textId= R.string.text_string_cal_time, text= "")
            calTime.value?.let { it1 ->
                Text(
                    it1,
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }

        }
        // clickable comes after all of optionRowStyle's padding, so only the inner area reacts to
        // a tap: below the 3dp gap, inset 25dp from the left and 15dp from the right. A tap calls
        // toggleOpenSourceStateState on the popup view model.
        Row (
            modifier = Modifier
                .optionRowStyle()
                .clickable(
                    onClick = {
                        popupViewViewModel.toggleOpenSourceStateState()
                    }
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            ComposeText(textId= R.string.text_string_source_statement, text= "")
            // A 15dp box centres the arrow image; wrapContentSize lets the image keep its own size
            // inside the box.
            Box(modifier = Modifier
                .height(15.dp)
                .width(15.dp)
                .wrapContentSize(Alignment.Center),
            ){
                Image(painter = painterResource(R.drawable.ic_key_test_icon_right),
                    contentDescription = "Image",
                    modifier = Modifier
                        .wrapContentHeight()
                        .align(Alignment.Center)
                )

            }
        }
    }
}

/**
 * Self-check page with three tappable rows. The key-test row calls
 * toggleUtilityKeyboardDisplayState on the popup view model and then resetKeyTest on
 * panelKeyViewModel, in that order. The touchscreen and screen rows each start an activity with an
 * explicit Intent built from the composition's context.
 */
@Composable
fun SelfCheck(
    popupViewViewModel: PopupViewViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {
    val context = LocalContext.current
    // The first row adds 10dp above optionRowStyle's 3dp gap, so the list starts 13dp down; the
    // other two rows have only the 3dp gap.
    Column (
        modifier = Modifier
            .fillMaxHeight()
            .width(377.816.dp)
            .background(Color(0xFF232323)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //key test
        Row (
            modifier = Modifier.padding(top = 10.dp)
                .optionRowStyle()
                .clickable (onClick = {
                    popupViewViewModel.toggleUtilityKeyboardDisplayState()
                    panelKeyViewModel.resetKeyTest()
                }),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(R.string.text_string_self_check_keyboard, "")
            // The box's contentAlignment is TopStart, but the Image aligns itself to Center, and a
            // child's own align takes precedence inside a Box.
            Box(
                modifier = Modifier.height(15.dp).width(15.dp).wrapContentSize(Alignment.Center),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painterResource(id = R.drawable.ic_key_test_icon_right),
                    contentDescription = "Image",
                    modifier = Modifier
                        .wrapContentHeight()
                        .align(Alignment.Center)
                )
            }
        }
        //touchscreen test
        Row (
            modifier = Modifier
                .optionRowStyle()
                .clickable (onClick = { //Touchscreen test
                    val intent = Intent(context, ActivityGalberoTouchTest::class.java)
                    context.startActivity(intent)
                }),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping this row starts ActivityGalberoTouchTest.
            ComposeText(R.string.text_string_self_check_touch_screen, "")
            Box(
                modifier = Modifier.height(15.dp).width(15.dp).wrapContentSize(Alignment.Center),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painterResource(id = R.drawable.ic_key_test_icon_right),
                    contentDescription = "Image",
                    modifier = Modifier
                        .wrapContentHeight()
                        .align(Alignment.Center)
                )
            }
        }
        //screen test
        Row (
            modifier = Modifier
                .optionRowStyle()
                .clickable (onClick = { //Screen test
                    val intent = Intent(context, ActivityGalberoLcdTest::class.java)
                    context.startActivity(intent)
                }),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping this row starts ActivityGalberoLcdTest the same way.
            ComposeText(R.string.text_string_self_check_screen, "")
            Box(
                modifier = Modifier.height(15.dp).width(15.dp).wrapContentSize(Alignment.Center),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painterResource(id = R.drawable.ic_key_test_icon_right),
                    contentDescription = "Image",
                    modifier = Modifier
                        .wrapContentHeight()
                        .align(Alignment.Center)
                )
            }
        }
    }
}

/**
 * Preview of the self-contained overload. A MeasureDataSource and a MeasureViewModel are
 * constructed first, using an application object from ReflectUtil.getFakeApplication.
 */
@Preview
@Composable
fun UtilityDialogPreview() {
    val measureDataSource = MeasureDataSource()
    val measureModel = MeasureViewModel(
        ReflectUtil.getFakeApplication(LocalContext.current),
        measureDataSource
    )

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no arguments, this call resolves to the internal overload, whose view models all
        // come from viewModel() defaults; the public overload needs its view models passed in.
        UtilityDialog()
    }
}

// Readers and writers of the delegated states used by the dialog's setting sections.
private fun utilityDialogValue1(state: State<Int>): Int {
    // Returns the state's current value. When called during composition, the read registers the
    // caller for recomposition whenever the state changes.
    return state.value
}

private fun interfaceSettingValue8(state: State<String>): String {
    return state.value
}

/**
 * Same read for a State<Color>.
 */
private fun interfaceSettingValue9(state: State<Color>): Color {
    return state.value
}

private fun interfaceSettingValue10(state: State<String>): String {
    return state.value
}

private fun interfaceSettingValue11(state: State<String>): String {
    return state.value
}

private fun interfaceSettingValue12(state: State<Boolean>): Boolean {
    return state.value
}

private fun interfaceSettingValue13(state: State<Boolean>): Boolean {
    return state.value
}

private fun interfaceSettingValue14(state: State<Boolean>): Boolean {
    return state.value
}

private fun interfaceSettingValue15(state: State<String>): String {
    return state.value
}

private fun interfaceSettingValue16(state: State<String>): String {
    return state.value
}

private fun interfaceSettingValue17(state: State<String>): String {
    return state.value
}

private fun interfaceSettingValue18(state: State<String>): String {
    return state.value
}

private fun interfaceSettingValue19(state: State<Boolean>): Boolean {
    return state.value
}

/**
 * The one writer in this group: it sets longValue on a MutableLongState, the same state type that
 * the apply throttle keeps its last click time in.
 */
private fun interfaceSettingSetValue31(state: MutableLongState, value: Long) {
    state.longValue = value
}

private fun lxiSettingValue34(state: State<Boolean>): Boolean {
    return state.value
}

private fun lxiSettingValue35(state: State<Boolean>): Boolean {
    return state.value
}

private fun lxiSettingValue36(state: State<String>): String {
    return state.value
}

private fun lxiSettingValue37(state: State<String>): String {
    return state.value
}

private fun baseSettingValue42(state: State<Int>): Int {
    return state.value
}

private fun baseSettingValue43(state: State<Boolean>): Boolean {
    return state.value
}

private fun baseSettingValue44(state: State<Boolean>): Boolean {
    return state.value
}

private fun baseSettingValue45(state: State<Int>): Int {
    return state.value
}

private fun baseSettingValue46(state: State<Int>): Int {
    return state.value
}

private fun baseSettingValue47(state: State<Boolean>): Boolean {
    return state.value
}

private fun baseSettingValue48(state: State<Boolean>): Boolean {
    return state.value
}

private fun baseSettingValue49(state: State<Int>): Int {
    return state.value
}

private fun baseSettingValue50(state: State<Boolean>): Boolean {
    return state.value
}

/**
 * Same read for a State<Calendar>.
 */
private fun baseSettingValue51(state: State<Calendar>): Calendar {
    return state.value
}

private fun baseSettingValue52(state: State<Calendar>): Calendar {
    return state.value
}

/**
 * Same read for a pair of strings, the type that dateAndTime holds.
 */
private fun baseSettingValue53(state: State<Pair<String, String>>): Pair<String, String> {
    return state.value
}

private fun orderTypeValue75(state: State<Int>): Int {
    return state.value
}

/**
 * The seven readers from here to the end of the file all return a State<String>'s current value in
 * the same way.
 */
private fun aboutValue87(state: State<String>): String {
    return state.value
}

private fun aboutValue88(state: State<String>): String {
    return state.value
}

private fun aboutValue89(state: State<String>): String {
    return state.value
}

private fun aboutValue90(state: State<String>): String {
    return state.value
}

private fun aboutValue91(state: State<String>): String {
    return state.value
}

private fun aboutValue92(state: State<String>): String {
    return state.value
}

private fun aboutValue93(state: State<String>): String {
    return state.value
}
