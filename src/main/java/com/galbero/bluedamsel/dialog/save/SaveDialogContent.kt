/*
 * Builds the Storage dialog from shared view models. The tab index and every field, path and file
 * list are LiveData in SaveViewModel, observed here, and each tap calls a SaveViewModel method
 * that changes them, which recomposes the dialog. From top to bottom the body holds the tab strip,
 * the tab's own settings, the path row for that tab's folder, the file list and the confirm
 * button. A LaunchedEffect keyed on the tab and on the disk manager state lists the folder again
 * whenever either one changes.
 */
package com.galbero.bluedamsel.dialog.save

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.data.FileItem
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.view.ComposeDropDownMenu
import com.galbero.bluedamsel.view.ComposeFileList
import com.galbero.bluedamsel.view.ComposeSwitch
import com.galbero.bluedamsel.view.ComposeTabsContent
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextButton
import com.galbero.bluedamsel.view.ComposeTextField
import com.galbero.bluedamsel.view.ComposeTextField2

/**
 * This is the height of every settings, path and confirm row, so the rows line up; the tab strip
 * uses its own 41 dp.
 */
private val rowHeight = 40.dp

/**
 * The body of the Storage dialog: tab 0 saves an image, a data file or a setup file into the
 * chosen folder, tab 1 loads a setup or data file, tab 2 runs a firmware update from a .GEL file.
 * Folders are browsed per tab (savePath, loadPath, upPath); the disk button opens the disk manager.
 */
@Composable
fun SaveDialogContent(
    saveViewModel: SaveViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    keyboardViewModel: KeyboardViewModel = viewModel(),
    utilityViewModel: UtilityViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
) {
    val selectedTabIndex by saveViewModel.selectedTabIndex.observeAsState()
    val saveDiskState by popupViewViewModel.saveDiskState.observeAsState()
    // A null index shows the Save tab.
    val tab = selectedTabIndex ?: 0

    // The disk manager shares the browsing state of the view model, so each time it closes, and
    // on every tab change, this dialog lists its own tab's folder again.
    LaunchedEffect(tab, saveDiskState) {
        // While saveDiskState is true, nothing is listed. When it is null or false, isfiledisk is
        // cleared first and then the tab's folder is listed.
        if (saveDiskState != true) {
            saveViewModel.isfiledisk.value = false
            when (tab) {
                // The Update tab lists through updatePagFileList; the Save and Load tabs list
                // through refreshFileList.
                2 -> saveViewModel.updatePagFileList()
                else -> saveViewModel.refreshFileList()
            }
        }
    }

    // The titles are in tab order, so indexes 0, 1 and 2 match the when branches below.
    val tabs = listOf(
        stringResource(R.string.text_string_save),
        stringResource(R.string.text_string_load),
        stringResource(R.string.navigationmenu_update),
    )
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ComposeTabsContent(selectedIndex = tab, tabList = tabs) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // This is the tab strip: one 120 dp box per title, each with a click handler that
                // SaveDialogTabSelected builds for its index.
                Row(modifier = Modifier.height(41.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    tabs.forEachIndexed { index, title ->
                        Box(modifier = Modifier
                            .size(120.dp, 41.dp)
                            .clickable(onClick = SaveDialogTabSelected(saveViewModel, index))) {
                            Text(
                                modifier = Modifier.align(Alignment.Center),
                                text = title,
                                color = colorResource(id = R.color.white),
                                fontSize = 18.sp,
                                textAlign = TextAlign.Center,
                                maxLines = 1
                            )
                        }
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Any index other than 0 or 1 shows the Update content.
                    when (tab) {
                        // SaveContent and LoadContent take panelKeyViewModel for their dropdowns
                        // and switches; UploadContent needs only saveViewModel.
                        0 -> SaveContent(saveViewModel, keyboardViewModel, panelKeyViewModel)
                        1 -> LoadContent(saveViewModel, panelKeyViewModel)
                        else -> UploadContent(saveViewModel)
                    }
                    // The folder of the tab, the drive choice, the disk manager and the refresh.
                    val path = when (tab) {
                        0 -> saveViewModel.savePath
                        1 -> saveViewModel.loadPath
                        else -> saveViewModel.upPath
                    }
                    // PathRow gets the LiveData itself, not its value, because its drive choice
                    // writes the new folder back into it.
                    PathRow(path, saveViewModel, popupViewViewModel, utilityViewModel, panelKeyViewModel)
                    // A null list is shown as an empty one.
                    val fileList by saveViewModel.fileList.observeAsState()
                    // The save tab lists folders only: there is nothing to tick there.
                    ComposeFileList(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        fileList = fileList ?: emptyList<FileItem>(),
                        isShowSelectItem = tab != 0,
                        onItemSelect = { item -> saveViewModel.toggleItemFileSelected(item) },
                        onItemClick = { item -> saveViewModel.toggleItem(item) }
                    )
                    ConfirmRow(tab, saveViewModel)
                }
            }
        }
    }
}

/**
 * Save type and its format; for images the colour, invert and header switches; the file name,
 * which the soft keyboard edits, and the overwrite switch.
 */
@Composable
private fun SaveContent(
    saveViewModel: SaveViewModel,
    keyboardViewModel: KeyboardViewModel,
    panelKeyViewModel: PanelKeyViewModel,
) {
    // Each of these states is null until its LiveData has a value; the uses below fall back to 0,
    // an empty string or off.
    val saveType by saveViewModel.saveType.observeAsState()
    val imageSuffix by saveViewModel.imageSuffixStr.observeAsState()
    val dataSuffix by saveViewModel.dataFileTypeSuffixStr.observeAsState()
    val settingSuffix by saveViewModel.settingFileTypeSuffixStr.observeAsState()
    val colorState by saveViewModel.colorState.observeAsState()
    val colorReverseState by saveViewModel.colorReverseState.observeAsState()
    val headerState by saveViewModel.headerState.observeAsState()
    val fileCoverState by saveViewModel.fileCoverState.observeAsState()
    val fileName by saveViewModel.fileName.observeAsState()

    Row(modifier = Modifier.fillMaxWidth().height(rowHeight), horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        ComposeText(R.string.text_string_save_type, "")
        // getStr turns the save type value into its label. A null saveType shows the label for 0
        // and the image formats below, while the switch row appears only when saveType is exactly
        // 0.
        ComposeDropDownMenu(
            getStr(saveType ?: 0, saveViewModel.saveTypeSpinnerList),
            140.dp,
            dropdownList = saveViewModel.saveTypeSpinnerList,
            onClick = { item -> saveViewModel.toggleSaveType(item.value) },
            panelKeyViewModel = panelKeyViewModel,
            onCancel = SaveTypeEmptyAction
        )
        ComposeText(R.string.text_string_file_format, "")
        // Value 1 offers the data formats and value 2 the setup formats, and both pass the value
        // and the label. Any other value offers the image formats, which pass only the label.
        when (saveType) {
            1 -> ComposeDropDownMenu(
                dataSuffix ?: "",
                140.dp,
                dropdownList = saveViewModel.dataFileTypeSpinnerList,
                onClick = { item -> saveViewModel.toggleDataFileType(item.value, item.str) },
                panelKeyViewModel = panelKeyViewModel,
                onCancel = SaveDataEmptyAction
            )

            2 -> ComposeDropDownMenu(
                settingSuffix ?: "",
                140.dp,
                dropdownList = saveViewModel.settingFileTypeSpinnerList,
                onClick = { item -> saveViewModel.toggleSettingFileType(item.value, item.str) },
                panelKeyViewModel = panelKeyViewModel,
                onCancel = SaveSettingEmptyAction
            )

            else -> ComposeDropDownMenu(
                imageSuffix ?: "",
                140.dp,
                dropdownList = saveViewModel.imageTypeSpinnerList,
                onClick = { item -> saveViewModel.toggleImageSuffixStr(item.str) },
                panelKeyViewModel = panelKeyViewModel,
                onCancel = SaveImageEmptyAction
            )
        }
    }
    if (saveType == 0) {
        // The switches show the state the instrument reports (2311); a tap only asks for the change.
        Row(modifier = Modifier.fillMaxWidth().height(rowHeight), horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            ComposeText(R.string.text_string_image_color, "")
            ComposeSwitch(state = colorState ?: false, width = 90.dp, height = 30.dp, panelKeyViewModel = panelKeyViewModel,
                onClick = { saveViewModel.toggleColorState() })
            ComposeText(R.string.text_string_image_invert, "")
            ComposeSwitch(state = colorReverseState ?: false, width = 90.dp, height = 30.dp, panelKeyViewModel = panelKeyViewModel,
                onClick = { saveViewModel.toggleColorReverseState() })
            ComposeText(R.string.text_string_image_header, "")
            ComposeSwitch(state = headerState ?: false, width = 90.dp, height = 30.dp, panelKeyViewModel = panelKeyViewModel,
                onClick = { saveViewModel.toggleHeaderState() })
        }
    }
    Row(modifier = Modifier.fillMaxWidth().height(rowHeight), horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        ComposeText(R.string.text_string_name, "")
        // Typing goes through the soft keyboard, whose result becomes the file name prefix.
        val title = stringResource(id = R.string.navigationmenu_storage)
        val tip = stringResource(id = R.string.text_string_name)
        // onValueChange goes to FileSettingTextChanged. The keyboard opened on tap starts from the
        // current name and hands its result to FileSettingToggleFileName(saveViewModel).
        ComposeTextField(
            textValue = TextFieldValue(fileName ?: ""),
            width = 200.dp,
            onValueChange = FileSettingTextChanged,
            onTap = {
                keyboardViewModel.showSoftwareKeyboard(title, tip, fileName ?: "", 30,
                    FileSettingToggleFileName(saveViewModel))
            }
        )
        ComposeText(R.string.text_string_file_overwrite, "")
        ComposeSwitch(state = fileCoverState ?: false, width = 90.dp, height = 30.dp, panelKeyViewModel = panelKeyViewModel,
            onClick = { saveViewModel.toggleFileCoverState() })
    }
}

/**
 * The type of file to load; choosing one lists the folder again for that type.
 */
@Composable
private fun LoadContent(saveViewModel: SaveViewModel, panelKeyViewModel: PanelKeyViewModel) {
    val loadSuffix by saveViewModel.loadFileTypeSuffixStr.observeAsState()
    Row(modifier = Modifier.fillMaxWidth().height(rowHeight), horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        ComposeText(R.string.text_string_file_format, "")
        Box(modifier = Modifier.width(20.dp))
        // The type is stored before refreshFileList runs, so the new listing uses it.
        ComposeDropDownMenu(
            loadSuffix ?: "",
            140.dp,
            dropdownList = saveViewModel.loadFileTypeSpinnerList,
            onClick = { item ->
                saveViewModel.toggleLoadFileType(item.value, item.str)
                saveViewModel.refreshFileList()
            },
            panelKeyViewModel = panelKeyViewModel,
            onCancel = LoadContentEmptyAction
        )
    }
}

/**
 * The update tab lists folders and .GEL packages only; its path is shown by the path row.
 */
@Composable
private fun UploadContent(saveViewModel: SaveViewModel) {
    val upPath by saveViewModel.upPath.observeAsState()
    Row(modifier = Modifier.fillMaxWidth().height(rowHeight), horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        ComposeText(R.string.text_string_firmware_update, "")
        Box(modifier = Modifier.width(20.dp))
        ComposeTextField2(
            textValue = TextFieldValue((upPath ?: "").replace("\\", "") + "/*.GEL"),
            width = 300.dp,
            enabled = false,
            onValueChange = UploadContentTextChanged
        )
    }
}

/**
 * Back one folder, the folder of the tab (a C:\ / D:\ choice while a USB disk is in), the disk
 * manager and the refresh.
 */
@Composable
private fun PathRow(
    path: MutableLiveData<String>,
    saveViewModel: SaveViewModel,
    popupViewViewModel: PopupViewViewModel,
    utilityViewModel: UtilityViewModel,
    panelKeyViewModel: PanelKeyViewModel,
) {
    val pathValue by path.observeAsState()
    val usbStatus by utilityViewModel.utilityDataSource.usbStatus.observeAsState()
    // The backslash of the drive is left out of the display only.
    val str = (pathValue ?: "").replace("\\", "")
    // For example, a folder "C:\" is shown as "C:", while path itself keeps the backslash.
    Row(modifier = Modifier.fillMaxWidth().height(rowHeight), horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        // togglePre goes up one folder here, and ConfirmRow also uses it to cut the file name off
        // after Load and Update.
        Image(
            painter = painterResource(id = R.drawable.ic_key_test_icon_left),
            contentDescription = "Image",
            modifier = Modifier
                .height(20.dp)
                .width(25.dp)
                .clickable { saveViewModel.togglePre() }
        )
        // The drive choice from utilityViewModel.fileDirArray appears only when usbStatus is
        // exactly true. Picking an entry writes item.str into the tab's path and lists that
        // folder. A null or false status shows the path read-only.
        if (usbStatus == true) {
            ComposeDropDownMenu(
                str,
                260.dp,
                dropdownList = utilityViewModel.fileDirArray,
                onClick = { item: Mapping ->
                    path.value = item.str
                    saveViewModel.refreshFileList()
                },
                panelKeyViewModel = panelKeyViewModel,
                onCancel = LoadContentEmptyAction
            )
        } else {
            ComposeTextField2(
                textValue = TextFieldValue(str),
                width = 260.dp,
                enabled = false,
                onValueChange = LoadContentTextChanged
            )
        }
        // SaveDialogDiskSelected builds the handler from both view models. The LaunchedEffect in
        // SaveDialogContent lists this tab again once saveDiskState is no longer true.
        ComposeTextButton(
            R.string.text_string_disk_manager,
            120.dp,
            onClick = SaveDialogDiskSelected(saveViewModel, popupViewViewModel)
        )
        // This lists the current folder again without changing the path; on the Update tab it also
        // calls refreshFileList, not updatePagFileList.
        Image(
            painter = painterResource(id = R.drawable.ic_save_disk_refresh),
            contentDescription = "Image",
            modifier = Modifier
                .height(25.dp)
                .width(25.dp)
                .clickable { saveViewModel.refreshFileList() }
        )
    }
}

/**
 * Save writes the file at once; Load and Update need exactly one file ticked (toggleConfirm adds
 * its name to the tab path, which is cut off again after the call).
 */
@Composable
private fun ConfirmRow(tab: Int, saveViewModel: SaveViewModel) {
    Row(modifier = Modifier.fillMaxWidth().height(rowHeight), horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top) {
        when (tab) {
            // Save needs no ticked file and calls saveFile straight away.
            0 -> ComposeTextButton(R.string.text_string_save, 140.dp, onClick = { saveViewModel.saveFile() })
            1 -> ComposeTextButton(R.string.text_string_load, 140.dp, onClick = {
                if (saveViewModel.toggleConfirm()) {
                    saveViewModel.loadFile()
                    saveViewModel.togglePre()
                }
            })

            else -> ComposeTextButton(R.string.navigationmenu_update, 140.dp, onClick = {
                if (saveViewModel.toggleConfirm()) {
                    // This follows the same order as Load: updateFile runs with the file name on
                    // the path, then togglePre removes it.
                    saveViewModel.updateFile()
                    saveViewModel.togglePre()
                }
            })
        }
    }
}

/**
 * The str of the entry whose value matches, or an empty string.
 */
private fun getStr(value: Int, list: List<Mapping>): String {
    // firstOrNull takes the first match, so with duplicate values the earlier entry wins; an empty
    // list or no match gives an empty string.
    return list.firstOrNull { it.value == value }?.str ?: ""
}

/**
 * The preview builds every view model through the viewModel() defaults.
 */
@Preview
@Composable
fun SaveDialogContentPreview() {
    SaveDialogContent()
}
