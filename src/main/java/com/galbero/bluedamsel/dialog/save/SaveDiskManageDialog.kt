/*
 * Renders a disk file manager as a Compose screen: a header row with a back arrow, the current
 * path, refresh and select-all icons, then a file list and a row of action buttons. All displayed
 * state comes from LiveData on SaveViewModel plus the USB status in the utility data source, so
 * each change in the view model redraws the screen. User actions go back into SaveViewModel. New
 * and rename open the software keyboard through KeyboardViewModel, and delete first opens a
 * confirm popup through PopupViewViewModel. Most buttons pass a numeric code to diskOptionType
 * before any other step, and the final confirm button calls toggleConfirm and closes the save-disk
 * view only when that returns true.
 */
package com.galbero.bluedamsel.dialog.save

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeFileList
import com.galbero.bluedamsel.view.ComposeTextButton

/**
 * Each default viewModel() call returns the instance scoped to the nearest ViewModelStoreOwner, so
 * this screen shares state with any other composable under the same owner. Callers or tests can
 * pass their own instances instead.
 */
@Composable
fun SaveDiskManageDialog(
    popupViewViewModel: PopupViewViewModel = viewModel(),
    saveViewModel: SaveViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
    utilityViewModel: UtilityViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
) {

    // observeAsState yields null until the LiveData holds a value, which is why the flags below
    // are compared with == true and the path and list fall back to empty values.
    val keyPath by saveViewModel.keyPath.observeAsState()
    val fileList by saveViewModel.fileList.observeAsState()
    val copyVisible by saveViewModel.copyVisible.observeAsState()
    val cutVisible by saveViewModel.cutVisible.observeAsState()
    val deleteVisible by saveViewModel.deleteVisible.observeAsState()
    val renameVisible by saveViewModel.renameVisible.observeAsState()
    val createVisible by saveViewModel.createVisible.observeAsState()
    val confirmVisible by saveViewModel.confirmVisible.observeAsState()
    val confirmTextResId by saveViewModel.confirmTextResId.observeAsState()
    // The USB status decides the header: a directory drop-down when it is true, and plain path
    // text otherwise.
    val usbStatus by utilityViewModel.utilityDataSource.usbStatus.observeAsState()
    val fileListOperationType by saveViewModel.fileListOperationType.observeAsState()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .height(43.dp)
                .background(Color(0xFF232323))
                .wrapContentHeight()
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_key_test_icon_left),
                contentDescription = "Image",
                modifier = Modifier
                    .padding(start = 15.dp)
                    .height(20.dp)
                    .width(25.dp)
                    .wrapContentHeight()
                    .clickable {
                        // Tapping the left arrow calls togglePre on the view model; the screen
                        // itself keeps no navigation state.
                        saveViewModel.togglePre()
                    }
            )
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only an exact true shows the drop-down, so a null status, before any value
                // arrives, falls through to the text branch at the check below.
                if (usbStatus == true) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_save_disk_drop_down),
                        contentDescription = "Image",
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .height(25.dp)
                            .width(25.dp)
                            .wrapContentHeight()
                    )
                    var str = keyPath ?: ""
                    // Backslashes are removed only from the displayed copy; keyPath itself keeps
                    // them. For example, a path with one backslash between two names shows as the
                    // two names joined.
                    str = str.replace("\\","")
                    // Choosing an entry writes item.str straight into keyPath before diskFileLists
                    // runs, so the path holds the chosen directory by the time the list is
                    // reloaded.
                    ComposeDropDownMenu(
                        str,
                        320.dp,
                        dropdownList = utilityViewModel.fileDirArray,
                        panelKeyViewModel = panelKeyViewModel,
                        onClick = { item ->
                            saveViewModel.keyPath.value = item.str
                            saveViewModel.diskFileLists()
                        }
                    ) {}
                }
            }
            // This is the complement of the USB check above, so exactly one of the drop-down or
            // the text label is shown.
            if (usbStatus != true) {
                var str = keyPath ?: ""
                str = str.replace("\\","")
                Text(
                    text = str,
                    modifier = Modifier
                        .padding(start = 5.dp),
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
            // wrapContentSize(CenterEnd) pushes the refresh and select-all icons to the right end
            // of the header.
            Box(
                modifier = Modifier
                    .height(43.dp)
                    .fillMaxWidth()
                    .wrapContentSize(Alignment.CenterEnd),
                contentAlignment = Alignment.TopStart,
            ) {
                Row(
                    modifier = Modifier
                        .height(43.dp)
                        .background(Color(0xFF232323))
                        .wrapContentHeight()
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_save_disk_refresh),
                        contentDescription = "Image",
                        modifier = Modifier
                            .padding(end = 20.dp)
                            .height(25.dp)
                            .width(25.dp)
                            .wrapContentHeight()
                            .clickable {
                                saveViewModel.refreshFileList()
                            }
                    )
                    // The same test, fileListOperationType == 1, also turns on the selection boxes
                    // in the file list, so select-all appears only when items can be selected.
                    if (fileListOperationType == 1) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_save_disk_check),
                            contentDescription = "Image",
                            modifier = Modifier
                                .padding(end = 15.dp)
                                .height(25.dp)
                                .width(25.dp)
                                .wrapContentHeight()
                                .clickable {
                                    saveViewModel.toggleSelectAll()
                                }
                        )
                    }
                }
            }
        }
        Box(
            modifier = Modifier
                .height(188.dp)
                .fillMaxWidth()
                .padding(start = 15.dp, top = 2.dp, end = 15.dp, bottom = 2.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // A null list is shown as empty. onItemSelect toggles an item's selection, while
            // onItemClick goes to toggleItem for a normal tap.
            ComposeFileList(
                modifier = Modifier.fillMaxSize(),
                fileList = fileList ?: emptyList(),
                isShowSelectItem = fileListOperationType == 1,
                onItemSelect = { item -> saveViewModel.toggleItemFileSelected(item) },
                onItemClick = { item -> saveViewModel.toggleItem(item) }
            )
        }
        Divider(
            modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 2.dp),
            thickness = 1.dp,
            color = colorResource(R.color.text_checked)
        )
        // Each button is shown only when its visibility flag is exactly true, so the view model
        // controls which actions are offered at each step.
        Row(
            modifier = Modifier
                .padding(start = 15.dp, end = 15.dp, top = 10.dp, bottom = 10.dp)
                .height(40.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            if (createVisible == true) {
                // stringResource can only be called during composition, so the title is resolved
                // here; inside the click lambda the tip is read through the top activity instead.
                val title = androidx.compose.ui.res.stringResource(id = R.string.text_string_disk_manager)
                ComposeTextButton(
                    R.string.text_string_new,
                    88.dp,
                    onClick = {
                        saveViewModel.diskOptionType(6)
                        val tip = ActivityUtils.getTopActivity()
                            .getString(R.string.text_string_new)
                        keyboardViewModel.showSoftwareKeyboard(title, tip,"") { str ->
                            if(str.trim().isNotEmpty()) {
                                // The name is trimmed and a blank entry is dropped, so typing only
                                // spaces creates nothing.
                                saveViewModel.createDirectory(str.trim())
                            }
                        }
                    })
            }
            // Copy and cut need at least one selected file; otherwise a toast is shown and
            // return@ComposeTextButton leaves the lambda before diskOptionType is called.
            if (copyVisible == true) {
                ComposeTextButton(
                    R.string.text_string_copy,
                    88.dp,
                    onClick = {
                        if(!saveViewModel.checkIsSelectFile()) {
                            ToastUtil.showShort(R.string.inf_save_option_little_hint)
                            return@ComposeTextButton
                        }
                        saveViewModel.diskOptionType(0)
                    })
            }
            if (cutVisible == true) {
                ComposeTextButton(
                    R.string.text_string_cut,
                    88.dp,
                    onClick = {
                        if(!saveViewModel.checkIsSelectFile()) {
                            ToastUtil.showShort(R.string.inf_save_option_little_hint)
                            return@ComposeTextButton
                        }
                        saveViewModel.diskOptionType(1)
                    })
            }
            if (deleteVisible == true) {
                // Title and message are read at composition time because the popup callbacks run
                // outside composition.
                val title = androidx.compose.ui.res.stringResource(id = R.string.text_string_delete)
                val msg = androidx.compose.ui.res.stringResource(id = R.string.msg_alert_delete)
                ComposeTextButton(
                    R.string.text_string_delete,
                    88.dp,
                    onClick = {
                        if(saveViewModel.checkIsSelectFile()) {
                            // On OK the code records code 2, then calls toggleConfirm and closes
                            // the popup. Cancel only closes the popup, so toggleConfirmState runs
                            // on both paths. Here the result of toggleConfirm is not used.
                            popupViewViewModel.showConfirmPop(title, msg, okHandler = {
                                saveViewModel.diskOptionType(2)
                                saveViewModel.toggleConfirm()
                                popupViewViewModel.toggleConfirmState()
                            }, cancelHandler = {
                                popupViewViewModel.toggleConfirmState()
                            })
                        } else {
                            ToastUtil.showShort(R.string.inf_save_option_little_hint)
                        }
                    })
            }
            if (renameVisible == true) {
                val title = androidx.compose.ui.res.stringResource(id = R.string.text_string_disk_manager)
                ComposeTextButton(
                    R.string.text_string_rename,
                    88.dp,
                    onClick = {
                        if (saveViewModel.checkIsSelectOnlyOneFile()) {
                            saveViewModel.diskOptionType(3)
                            val oldFileName = saveViewModel.singleSelectedNameFileStr.value?:""
                            val isDir = saveViewModel.singleSelectedIsDir.value?:false
                            val tip = ActivityUtils.getTopActivity()
                                .getString(R.string.text_string_rename)
                            // Directories are prefilled with their full name, while files drop
                            // their last extension. For example, "report.v2.csv" becomes
                            // "report.v2". A name with no dot is kept whole, because
                            // substringBeforeLast then returns the entire string.
                            val value = if(isDir) oldFileName else oldFileName.substringBeforeLast('.')
                            keyboardViewModel.showSoftwareKeyboard(title, tip,value) { str ->
                                if(isDir) {
                                    // Directory names are trimmed before renameFile, and an empty
                                    // result is ignored.
                                    if(str.trim().isNotEmpty()) {
                                        saveViewModel.renameFile(str.trim())
                                    }
                                } else {
                                    // For files, spaces are removed only for the emptiness check,
                                    // and the typed text is used as entered.
                                    if(str.replace(" ", "").isNotEmpty()) {
                                        if(oldFileName.contains(".")) {
                                            // The original last extension is added back. Typing
                                            // "beach" for "photo.jpg" gives "beach.jpg".
                                            val newFileName = str + "." + oldFileName.substringAfterLast('.')
                                            LogUtils.d("rename file $oldFileName  to:${newFileName}  isFile=true")
                                            saveViewModel.renameFile(newFileName)
                                        } else {
                                            LogUtils.d("rename file $oldFileName to:${str}  isFile=false")
                                            // With no dot in the old name there is no extension to
                                            // keep, so the typed text becomes the whole new name.
                                            saveViewModel.renameFile(str)
                                        }
                                    }
                                }
                            }
                        }
                    })
            }
            // The label comes from confirmTextResId and falls back to the yes string while that
            // LiveData is null; this button is wider than the others.
            if (confirmVisible == true) {
                ComposeTextButton(
                    confirmTextResId?:R.string.text_string_yes,
                    140.dp,
                    onClick = {
                        if(saveViewModel.toggleConfirm()) {
                            popupViewViewModel.toggleSaveDiskState()
                        }
                    })
            }
        }
    }
}

@Preview
@Composable
fun SaveDiskManageDialogPreview() {
    // The preview uses the default viewModel() instances, so it shows whatever initial state those
    // view models start with.
    SaveDiskManageDialog()
}
