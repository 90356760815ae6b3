/*
 * Draws a narrow status panel showing local/remote mode, a buzzer toggle, LAN and USB icons, and
 * an optional time and date. Every indicator is read from LiveData on UtilityViewModel's data
 * source through observeAsState, so the panel recomposes whenever that source changes. Two
 * coroutines keep the clock source current: one writes the current time every second, and one
 * marks the first minute after midnight. UsbStateDisplay listens for USB attach and detach
 * broadcasts, updates the shared USB status, and adjusts save paths and popup state on
 * SaveViewModel and PopupViewViewModel.
 */
package com.galbero.bluedamsel.main.settingbar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import android.os.Handler
import android.os.Looper
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.LanStatusEnum
import com.galbero.bluedamsel.cil.getLanStatusEnumFromValue1
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.dialog.PopupTypeEnum
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.save.SaveViewModel
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.ReflectUtil
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.util.DiskUtil
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.delay

/**
 * Both view models default to viewModel(), so inside one owner the panel shares instances with
 * other screens that ask for the same types; the preview passes its own instances instead.
 */
@Composable
fun NotificationArea(
    popupViewViewModel: PopupViewViewModel = viewModel(),
    utilityViewModel: UtilityViewModel = viewModel()
) {
    val isLocal = utilityViewModel.utilityDataSource.localState.observeAsState().value
    // A null localState, before any value is posted, counts as not true and shows "Rmt".
    val isLocalStrId = if (isLocal == true) {
        "Local"
    } else {
        "Rmt"
    }
    val isBuzzerState =
        utilityViewModel.utilityDataSource.buzzerState.observeAsState().value
    // A null buzzerState shows the closed-sound icon, the same as false.
    val soundSwitchState = if (isBuzzerState == true) {
        R.drawable.ic_sound_opened
    } else {
        R.drawable.ic_sound_closed
    }
    val lanStatus = utilityViewModel.utilityDataSource.lanStatus.observeAsState().value
    val lanStateEnum = lanStatus?.let { getLanStatusEnumFromValue1(it) }
    // A null lanStatus, or a value that maps to no listed constant, falls to the disconnected
    // icon.
    val lanStatusImageSourceId:Int = when (lanStateEnum) {
        LanStatusEnum.LAN_CONNECTED -> R.drawable.ic_lan_connected
        LanStatusEnum.LAN_DISCONNECTED -> R.drawable.ic_lan_disconnect
        LanStatusEnum.LAN_INVALID_IP -> R.drawable.ic_invalid_ip
        LanStatusEnum.LAN_IP_CONFLICT -> R.drawable.ic_ip_conflict
        else -> R.drawable.ic_lan_disconnect
    }

    val currentTime = utilityViewModel.currentTime.observeAsState()

    val dateAndTime = utilityViewModel.dateAndTime.observeAsState()
    val displayTimeState = utilityViewModel.displayTimeState.observeAsState()
    // The `!!` requires dateAndTime to already hold a pair on the first composition; a null value
    // throws here before anything is drawn.
    val (date, time) = dateAndTime.value!!

    val shouldBeep = remember {
        mutableStateOf(false)
    }


    // Polls once a second. Once per day, while HOUR_OF_DAY is 0, it raises shouldBeep and copies
    // currentTime into currentDate, then holds for 60000 ms. The day already handled is recorded,
    // so the branch does not repeat until 01:00.
    LaunchedEffect(key1 = true) {
        // DAY_OF_YEAR runs from 1 to 366, so -1 can never match, and the first midnight seen after
        // launch is always handled.
        var lastRefreshDay = -1
        while (true) {
            val tempCalendar = Calendar.getInstance()
            tempCalendar.time = Date(System.currentTimeMillis())
            // 午夜时刷新当前日期
            if (tempCalendar.get(Calendar.HOUR_OF_DAY) == 0 &&
                tempCalendar.get(Calendar.DAY_OF_YEAR) != lastRefreshDay
            ) {
                lastRefreshDay = tempCalendar.get(Calendar.DAY_OF_YEAR)
                shouldBeep.value = true
                // This copies whatever currentTime holds at that moment into currentDate, so
                // observers of currentDate are notified at the start of the new day.
                utilityViewModel.utilityDataSource.currentDate.value = currentTime.value

                // 标记保持一分钟
                delay(60000)
                shouldBeep.value = false
            } else {
                delay(1000)
            }
        }
    }

    // Keyed on a constant, this effect starts once when the panel enters composition and is
    // cancelled only when it leaves, which is what stops the endless loop.
    LaunchedEffect(key1 = true) {
        // If currentTime has no Calendar yet, the effect returns and the clock is never advanced
        // while this panel stays in composition.
        val calendar = currentTime.value ?: return@LaunchedEffect
        delay(1000)
        while (true) {
            // The captured Calendar is changed in place rather than replaced, so every write to
            // currentDate passes that same instance with a new time.
            calendar.timeInMillis = System.currentTimeMillis()
            utilityViewModel.utilityDataSource.currentDate.value = calendar
            delay(1000)
        }
    }

    // The target is always 14f, and animateFloatAsState starts at its target, so the value stays
    // at 14 and both texts render at 14.sp.
    val animateFloat = animateFloatAsState(
        targetValue = 14f,
        animationSpec = spring()
    )

    Box(
        modifier = Modifier
            .width(100.dp)
            .fillMaxHeight()
            .wrapContentHeight()
            .clickable {
                // Taps inside the Buzzer cell are taken by its own clickable first; taps anywhere
                // else in the 100 dp panel reach this handler.
                popupViewViewModel.toggleUtilityState()
            }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                // Each cell is a fixed 44 by 22.4 dp box, so under SpaceAround the two rows line
                // up column for column whatever their contents.
                Box(
                    modifier = Modifier
                        .size(44.dp, 22.4.dp)
                ) {
                    Text(
                        text = isLocalStrId,
                        modifier = Modifier
                            .align(Alignment.Center),
                        color = colorResource(id = R.color.white),
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                }

                Buzzer(utilityViewModel, soundSwitchState)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                // UsbStateDisplay takes its view models from viewModel() here, even when
                // NotificationArea was given explicit instances.
                LanStatus(lanStatusImageSourceId)

                UsbStateDisplay()

            }


            // A null displayTimeState hides both lines, as false does, although date and time were
            // still unpacked above.
            if (displayTimeState.value == true) {
                Text(
                    text = time.toString(),
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                    color = Color.White,
                    fontSize = animateFloat.value.sp
                )
                Text(
                    text = date.toString(),
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                    color = Color.White,
                    fontSize = animateFloat.value.sp
                )
            }
        }
    }
}

/**
 * Centres the chosen LAN drawable at a fixed size in a standard 44 by 22.4 dp cell.
 */
@Composable
private fun LanStatus(lanStatusImageSourceId: Int) {
    Box(
        modifier = Modifier
            .size(44.dp, 22.4.dp)
    ) {
        Image(
            painter = painterResource(id = lanStatusImageSourceId),
            contentDescription = "netStatus",
            modifier = Modifier
                .size(22.7.dp, 16.6.dp)
                .align(Alignment.Center)
        )
    }
}

/**
 * The icon id is passed in from the observed buzzerState, so a tap changes the picture only after
 * toggleBuzzerState is reflected back in the data source.
 */
@Composable
private fun Buzzer(utilityViewModel: UtilityViewModel, buzzerStateImageSourceId: Int) {
    Box(
        modifier = Modifier
            .size(44.dp, 22.4.dp)
            .background(Color(0xFF3E3A39), RoundedCornerShape(8.5.dp))
            .clickable {
                utilityViewModel.toggleBuzzerState()
            }
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(alignment = Alignment.Center)
        ) {

            Image(
                painter = painterResource(id = buzzerStateImageSourceId),
                contentDescription = "sound",
                modifier = Modifier
                    .size(16.dp, 14.dp)
                    .align(Alignment.CenterHorizontally)
            )
        }
    }
}

/**
 * UNKNOWN is the starting value of UsbStateDisplay's local state until the first attach or detach
 * broadcast arrives; value gives each state a number from -1 to 1.
 */
enum class UsbState(val value: Int) {
    UNKNOWN(-1),
    DISCONNECTED(0),
    CONNECTED(1);
}

/**
 * The drawn icon follows usbStatus in the shared data source, which the receiver below sets on
 * attach and detach.
 */
@Composable
fun UsbStateDisplay(
    utilityViewModel: UtilityViewModel = viewModel(),
    saveViewModel: SaveViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel()
) {
    val context = LocalContext.current
    val usbStatus = utilityViewModel.utilityDataSource.usbStatus.observeAsState()
    val usbState = remember {
        mutableStateOf(UsbState.UNKNOWN)
    }

    // The receiver is remembered so that the instance unregistered in onDispose is the one
    // registered; unregisterReceiver throws IllegalArgumentException for a receiver that is not
    // registered.
    val usbBroadcastReceiver = remember {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                        usbState.value = UsbState.CONNECTED
                        utilityViewModel.utilityDataSource.toggleUsbStatus(true)
                        ToastUtil.showShort(R.string.inf_usb_storage_connect)

                        // 获取所有已挂载的设备路径，并更新到界面
                        val infoLists = DiskUtil.getMountedDiskInfos()
                        // Each non-null disk clears fileDirArray before adding two entries, so
                        // with any number of disks it ends with just those two entries; the disk
                        // path is only logged, and an empty list leaves fileDirArray as it was.
                        for (mDiskInfo in infoLists) {
                            if (mDiskInfo != null) {
                                LogUtils.e("infoLists", mDiskInfo.path)
                                utilityViewModel.fileDirArray.clear()
                                utilityViewModel.fileDirArray.add(
                                    Mapping(
                                        saveViewModel.filePath.value.toString(),
                                        2
                                    )
                                )
                                utilityViewModel.fileDirArray.add(
                                    Mapping(
                                        saveViewModel.disDir,
                                        1
                                    )
                                )
                            }
                        }
                        // The update check runs 5000 ms later on the main thread through a plain
                        // Handler post, which is not tied to this composable's disposal.
                        Handler(Looper.getMainLooper()).postDelayed({
                            saveViewModel.checkSystemUpdate()
                        }, 5000)
                    }

                    UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                        usbState.value = UsbState.DISCONNECTED
                        utilityViewModel.utilityDataSource.toggleUsbStatus(false)
                        // On removal, the file, save, load, upgrade and key paths all fall back to
                        // the same string, C:\.
                        saveViewModel.filePath.value = "C:\\"
                        saveViewModel.savePath.value = "C:\\"
                        saveViewModel.loadPath.value = "C:\\"
                        saveViewModel.upPath.value = "C:\\"
                        saveViewModel.keyPath.value = "C:\\"

                        popupViewViewModel.dataSource.saveDiskState.value = false
                        val popType = popupViewViewModel.dataSource.popType.value
                        // A null confirmState is treated as false, so nothing is toggled when no
                        // confirmation was ever recorded.
                        val confirmState = popupViewViewModel.dataSource.confirmState.value ?: false
                        // Only an open system-update popup that has already been confirmed is
                        // toggled back, since the drive it depends on has just gone away.
                        if (popType == PopupTypeEnum.SYSTEM_UPDATE.type && confirmState) {
                            popupViewViewModel.dataSource.toggleConfirmState()
                        }

                        ToastUtil.showShort(R.string.inf_usb_storage_disconnect)
                    }
                }
            }
        }
    }


    // Keyed on Unit, the receiver is registered once per entry into composition and removed when
    // the panel leaves it, so attach and detach are heard only while the panel is shown.
    DisposableEffect(key1 = Unit) {

        val intentFilter = IntentFilter()
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        context.registerReceiver(usbBroadcastReceiver, intentFilter)

        onDispose {
            context.unregisterReceiver(usbBroadcastReceiver)
        }
    }

    Box(
        modifier = Modifier
            .size(44.dp, 22.4.dp)
    ) {
        // When usbStatus is null or false, the box stays empty but keeps its size, so the LAN icon
        // does not move.
        if (usbStatus.value == true) {
            Image(
                painter = painterResource(id = R.drawable.ic_usb),
                contentDescription = "usb",
                modifier = Modifier
                    .size(26.dp, 11.dp)
                    .align(Alignment.Center)
            )
        }
    }
}


/**
 * The view models are built directly from plain data sources and a context-based application, not
 * from viewModel() factories, so the preview can render NotificationArea.
 */
@Composable
@Preview
fun NotificationAreaPreview() {
    val context = LocalContext.current
    val fakeApplication = ReflectUtil.getFakeApplication(context)
    val utilityDataSource = UtilityDataSource()
    val utilityViewModel = UtilityViewModel(fakeApplication, utilityDataSource)
    val popupDataSource = PopupViewDataSource()
    val popupViewViewModel = PopupViewViewModel(popupDataSource)
    NotificationArea(popupViewViewModel, utilityViewModel)
}
