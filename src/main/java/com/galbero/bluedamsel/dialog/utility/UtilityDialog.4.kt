package com.galbero.bluedamsel.dialog.utility

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.keyboard.keyboardViewModel
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextField2

// LXI settings: the mDNS switch and the host name and service name fields,
// which can only be edited while mDNS is on.
@Composable
fun LxiSetting(model:UtilityViewModel = viewModel(),context: Context = LocalContext.current){
    // A null value, before the first emission, is treated as mDNS off. This state drives the
    // switch, the text colour and whether the fields open the keyboard.
    val mdnsState = model.utilityDataSource.mDNSState.observeAsState()
    val isEnableDNS = model.isEnableDNS().observeAsState()
    val hostName = model.utilityDataSource.hostName.observeAsState()
    val serviceName = model.utilityDataSource.serviceName.observeAsState()

    // stringResource can only be called during composition, not inside the onClick lambdas, so the
    // titles passed to the keyboard are resolved here and captured.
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
            // The switch only asks the model to toggle. The shown state changes once mDNSState
            // emits the new value.
            ComposeSwitch(checkState = mdnsState.value?:false
                , scopeWidth = 120.dp,
                scopeHeight = 30.dp,
                textSize = 16.sp ) { model.toggleMDNSState() }
        }
        //Host Name
        val hostName_title = stringResource(R.string.text_string_host_name)
        Row(modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically){
            ComposeText(R.string.text_string_host_name, "")
            // The field is rebuilt from the observed host name on each recomposition and is empty
            // while that name is null.
            ComposeTextField2(value = TextFieldValue(hostName.value?:""),
                widthDp = 230.dp,
                heightDp = 25.dp,
                textSize = 16.sp,
                onValueChange = LxiSettingHostChange,
                onClick = {
                    val activeState = mdnsState.value ?: false
                    if(activeState){
                        // The mDNS state is read when the click happens, so the keyboard opens
                        // only while mDNS is on. Nothing happens if keyboardViewModel is null. The
                        // callback receives the model so the edited value goes back through it.
                        keyboardViewModel?.showSoftwareKeyboard(
                            systemTitle,hostName_title,hostName.value?:"",30
                            , LxiSettingHostCallback(model))
                    }
                },
                color = if(mdnsState.value?:false) Color.White else colorResource(id = R.color.disabled))
        }
        //Service Name
        val serviceName_title = stringResource(R.string.text_string_service_name)
        Row(modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically){
            ComposeText(R.string.text_string_service_name, "")
            ComposeTextField2(value = TextFieldValue(serviceName.value?:""),
                widthDp = 230.dp,
                heightDp = 25.dp,
                textSize = 16.sp,
                isEnable = mdnsState.value?:false,
                onValueChange = LxiSettingServiceChange,
                onClick = {
                    val activeState = mdnsState.value ?: false
                    if(activeState){
                        // Same rule as the host name: the keyboard opens only while mDNS is on.
                        keyboardViewModel?.showSoftwareKeyboard(systemTitle,serviceName_title,serviceName.value?:"",30,
                            LxiSettingServiceCallback(model)
                        )
                    }
                },
                color = if(mdnsState.value?:false) Color.White else colorResource(id = R.color.disabled))
        }
    }
}
