package com.galbero.bluedamsel.dialog.utility

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.keyboard.getKeyboardViewModel
import com.galbero.bluedamsel.view.ComposeCheckBox2
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextButton
import com.galbero.bluedamsel.view.ComposeTextField2

private val rowHeight = 40.dp

// Network interface settings: LAN status, addresses, IP mode, USB TMC and reset/apply buttons.
@SuppressLint("UnrememberedMutableState")
@Composable
fun InterfaceSetting(utilityViewModel :UtilityViewModel = viewModel(),
                     state: LazyListState = rememberLazyListState(),
                     popupViewViewModel: PopupViewViewModel = viewModel(),
                     context: Context = LocalContext.current
) {
    // Each observeAsState value is null until its LiveData emits, so every use below supplies a
    // fallback: an empty string, false, or a grey font.
    val netStatus = utilityViewModel.utilityDataSource.lanStatusText.observeAsState()
    val netStatusColor = utilityViewModel.utilityDataSource.lanStatusTextColor.observeAsState()

    val macAddress = utilityViewModel.utilityDataSource.macAddress.observeAsState()
    val visaAddress = utilityViewModel.utilityDataSource.visaAddress.observeAsState()

    val dynamicIP = utilityViewModel.utilityDataSource.dynamicIPState.observeAsState()
    val autoIP = utilityViewModel.utilityDataSource.autoIPState.observeAsState()
    val staticIP = utilityViewModel.utilityDataSource.staticIPState.observeAsState()

    val ipAddress = utilityViewModel.utilityDataSource.ipAddress.observeAsState()
    val maskAddress = utilityViewModel.utilityDataSource.mask.observeAsState()
    val gatewayAddress = utilityViewModel.utilityDataSource.defaultGateway.observeAsState()
    val dnsAddress = utilityViewModel.utilityDataSource.dns.observeAsState()

    val usbState = utilityViewModel.utilityDataSource.usbState.observeAsState()

    Column(
        modifier = Modifier.fillMaxHeight().width(377.816.dp).background(Color(0xFF232323))
    ) {
        Row(modifier = Modifier.rowStyle(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(id = R.string.text_string_net_status, "")
            // Read-only display: the field is disabled and both callbacks are no-ops. The text
            // colour comes from the data source, falling back to grey while none has been emitted.
            ComposeTextField2(value = TextFieldValue(netStatus.value ?: ""),
                width = 150f.dp, height = 25f.dp, textSize = 16.sp, isEnable = false,
                valueChange = {},
                callBack = {},
                fontColor = netStatusColor.value ?: Color(0xFF9D9D9D)
            )
        }
        Row(modifier = Modifier.rowStyle(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(id = R.string.text_string_mac_address, "")
            ComposeTextField2(value = TextFieldValue(macAddress.value ?: ""),
                width = 150f.dp, height = 25f.dp, textSize = 16.sp, isEnable = false,
                valueChange = {}, callBack = {})
        }
        Row(modifier = Modifier.rowStyle(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(id = R.string.text_string_visa_address, "")
            ComposeTextField2(value = TextFieldValue(visaAddress.value ?: ""),
                width = 230.dp, height = 25f.dp, textSize = 16.sp, isEnable = false,
                valueChange = {}, callBack = {})
        }

        Spacer(modifier = Modifier.padding(top = 5.dp, bottom = 5.dp).fillMaxWidth()
            .height(1f.dp).background(Color(0xFF000000)))

        // Each box calls its own toggle on the view model. Nothing here stops more than one from
        // being checked, so the address fields below test all three states.
        Row(modifier = Modifier.rowStyle(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeCheckBox2(modifier = Modifier.width(110f.dp).height(32f.dp),
                checked = dynamicIP.value ?: false, id = R.string.text_string_dynamic_ip, textSize = 18.sp,
                callBack = {utilityViewModel.toggleDynamicIPState()})
            ComposeCheckBox2(modifier = Modifier.width(110f.dp).height(32f.dp),
                checked = autoIP.value ?: false, id = R.string.text_string_auto_ip, textSize = 18.sp,
                callBack = {utilityViewModel.toggleAutoIPState()})
            ComposeCheckBox2(modifier = Modifier.width(110f.dp).height(32f.dp),
                checked = staticIP.value ?: false, id = R.string.text_string_static_ip, textSize = 18.sp,
                callBack = {utilityViewModel.toggleStaticIPState()})
        }

        Row(modifier = Modifier.rowStyle(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(id = R.string.text_string_ip_address, "")
            // Editable only in pure static mode: static is true and dynamic and auto are exactly
            // false. A null state fails the == false test, so the fields stay disabled until all
            // three LiveData have emitted.
            ComposeTextField2(value = TextFieldValue(ipAddress.value ?: ""),
                width = 150f.dp, height = 25f.dp, textSize = 16.sp, isEnable = (staticIP.value == true && dynamicIP.value == false && autoIP.value == false),
                fontColor = if(staticIP.value == true && dynamicIP.value == false
                    && autoIP.value == false) Color.White else colorResource(R.color.disabled),
                valueChange = {},
                callBack = {
                    if(staticIP.value == true && dynamicIP.value == false && autoIP.value == false) {
                        // If no keyboard view model is available, the safe call makes the tap do
                        // nothing. The entered text goes to the view model only through this
                        // callback.
                        getKeyboardViewModel()?.showNumberKeyboard(R.string.text_string_ip_address, KeyboardInputTypeEnum.IP, ipAddress.value
                            ?: "", callBack = { utilityViewModel.setIpAddress(it) })
                    }
                }
            )
        }

        Row(modifier = Modifier.rowStyle(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(id = R.string.text_string_subnet_mask, "")
            // Same static-only rule as the IP address row. The mask is edited with the IP keyboard
            // type.
            ComposeTextField2(value = TextFieldValue(maskAddress.value ?: ""),
                width = 150f.dp, height = 25f.dp, textSize = 16.sp, isEnable = (staticIP.value == true && dynamicIP.value == false && autoIP.value == false),
                fontColor = if(staticIP.value == true && dynamicIP.value == false
                    && autoIP.value == false) Color.White else colorResource(R.color.disabled),
                valueChange = {},
                callBack = {
                    if(staticIP.value == true && dynamicIP.value == false && autoIP.value == false) {
                        getKeyboardViewModel()?.showNumberKeyboard(
                            R.string.text_string_subnet_mask,
                            KeyboardInputTypeEnum.IP,
                            maskAddress.value ?: "",
                            callBack = { utilityViewModel.setMask(it) }
                        )
                    }
                }
            )
        }

        Row(modifier = Modifier.rowStyle(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(id = R.string.text_string_gateway, "")
            // Same static-only rule as the IP address row.
            ComposeTextField2(value = TextFieldValue(gatewayAddress.value ?: ""),
                width = 150f.dp, height = 25f.dp, textSize = 16.sp, isEnable = (staticIP.value == true && dynamicIP.value == false && autoIP.value == false),
                fontColor = if(staticIP.value == true && dynamicIP.value == false
                    && autoIP.value == false) Color.White else colorResource(R.color.disabled),
                valueChange = {},
                callBack = {
                    if(staticIP.value == true && dynamicIP.value == false && autoIP.value == false) {
                        getKeyboardViewModel()?.showNumberKeyboard(R.string.text_string_gateway, KeyboardInputTypeEnum.IP, gatewayAddress.value
                            ?: "", callBack = { utilityViewModel.setDefaultGateway(it) })
                    }
                }
            )
        }

        Row(modifier = Modifier.rowStyle(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(id = R.string.text_string_dns, "")
            // Same static-only rule as the IP address row.
            ComposeTextField2(value = TextFieldValue(dnsAddress.value ?: ""),
                width = 150f.dp, height = 25f.dp, textSize = 16.sp, isEnable = (staticIP.value == true && dynamicIP.value == false && autoIP.value == false),
                fontColor = if(staticIP.value == true && dynamicIP.value == false
                    && autoIP.value == false) Color.White else colorResource(R.color.disabled),
                valueChange = {},
                callBack = {
                    if(staticIP.value == true && dynamicIP.value == false && autoIP.value == false) {
                        getKeyboardViewModel()?.showNumberKeyboard(R.string.text_string_dns, KeyboardInputTypeEnum.IP, dnsAddress.value
                            ?: "", callBack = { utilityViewModel.setDns(it) })
                    }
                }
            )
        }

        Spacer(modifier = Modifier.padding(top = 5.dp, bottom = 5.dp).fillMaxWidth()
            .height(1f.dp).background(Color(0xFF000000)))

        Row(modifier = Modifier.interfaceSettingRowStyle(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween) {
            ComposeText(id = R.string.text_string_usb_tmc, "")
            // The switch shows off until usbState emits. Each change is passed to the view model's
            // toggle.
            ComposeSwitch(checked = usbState.value ?: false,
                width = 120.dp, height = 30.dp, textSize = 16.sp,
                callBack = {utilityViewModel.toggleUSBState()}
            )
        }

        Spacer(modifier = Modifier.padding(top = 5.dp, bottom = 5.dp).fillMaxWidth()
            .height(1f.dp).background(Color(0xFF000000)))

        // The strings are read during composition and captured by the reset callback below.
        val confirmTitle = context.getString(R.string.text_string_reset)
        val confirmMsg = context.getString(R.string.msg_alert_reset)

        // The value is remembered, so it survives recomposition. Starting at 0 means the first
        // apply is always accepted, because the current time is far past 3000 ms.
        val lastClickTime = remember { mutableLongStateOf(0L) }

        Row(modifier = Modifier.padding(top = 10.dp, bottom = 15.dp).height(rowHeight).fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeTextButton(id = R.string.text_string_reset,
                width = 110f.dp,
                callBack = {
                    popupViewViewModel.showConfirmPop(confirmTitle, confirmMsg,
                        confirmCallBack = {
                            utilityViewModel.resetInterface()
                            popupViewViewModel.closePop()
                        },
                        cancelCallBack = { popupViewViewModel.closePop() })
                },
            )

            Spacer(modifier = Modifier.width(60.dp))

            ComposeTextButton(id = R.string.text_string_apply,
                width = 110f.dp,
                callBack = {
                    // Ignore apply clicks within 3 s of the last accepted one
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime.longValue >= 3000) {
                        utilityViewModel.toggleApply(true)
                        // Only accepted clicks move the window, so repeated taps during the 3 s do
                        // not extend it.
                        lastClickTime.longValue = currentTime
                    }
                },
            )
        }
    }
}
