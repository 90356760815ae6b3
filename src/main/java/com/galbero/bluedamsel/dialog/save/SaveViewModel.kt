/*
 * Holds the state behind the storage dialog and turns its actions into calls on API: saving
 * images, waveform data and settings, loading settings, picking upgrade packages, managing files,
 * and keeping ten preset slots. Paths are kept in display form (C:\ or D:\ followed by "/name"
 * parts) and rewritten into device paths just before most API calls. Each tab keeps its own
 * current folder (savePath, loadPath, upPath), which refreshFileList copies into keyPath before
 * listing it; refreshSelectedFileList then rebuilds the selection and button visibility. File
 * operations take two steps: diskOptionType(type) records the operation and captures the selected
 * paths into pathScrList, and toggleConfirm later runs it against keyPath. System update checks
 * the USB drive, asks for confirmation through popupViewDataSource, and polls its updateState on
 * the main looper.
 */
package com.galbero.bluedamsel.dialog.save

import android.os.Handler
import android.os.Looper
import android.os.RecoverySystem
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.cil.StorageFileType
import com.galbero.bluedamsel.data.FileItem
import com.galbero.bluedamsel.data.FileOperateData
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.dialog.PopupTypeEnum
import com.galbero.bluedamsel.util.ImageUtil
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.util.SaveUtil
import com.galbero.bluedamsel.util.SystemUtil
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.bluedamsel.util.handleAppendCurTime
import com.galbero.bluedamsel.util.handleFilePathFirstChar
import com.galbero.protodata.ProtoData
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Hilt supplies popupViewDataSource, which carries the popup and update state (updateState,
 * systemUpdateFile, popTitle, the OK and cancel handlers) that this view model writes and reads.
 */
@HiltViewModel
class SaveViewModel @Inject constructor(val popupViewDataSource: PopupViewDataSource) :
    ViewModel() {

    /**
     * The user has updated it and cannot be operated
     */
    val isForbiddenByUpgrade: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * tabs下角标,0存储,1加载,2升级
     */
    var selectedTabIndex: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * Only stores the index. refreshFileList and toggleItemDir read it later to choose which of
     * the three tab paths and listers to use, so the list does not change until one of them runs.
     */
    fun toggleSelectedTabIndex(type: Int) {
        Timber.d("selectedTabIndex:$type")
        selectedTabIndex.value = type
    }

    /**
     * 存储类型下拉列表，0:图片，1:波形数据,2:设置文件
     */
    var saveTypeSpinnerList: List<Mapping> =
        MappingHelper.getList(ActivityUtils.getTopActivity(), R.array.storage_type_arr)
    /**
     * Each spinner list is read once, when the view model is built, from the resources of
     * whichever activity is on top at that moment.
     */
    var imageTypeSpinnerList: List<Mapping> =
        MappingHelper.getList(ActivityUtils.getTopActivity(), R.array.image_format_arr)
    var dataFileTypeSpinnerList: List<Mapping> =
        MappingHelper.getList(ActivityUtils.getTopActivity(), R.array.data_format_arr)
    var settingFileTypeSpinnerList: List<Mapping> =
        MappingHelper.getList(ActivityUtils.getTopActivity(), R.array.setup_format_arr)
    var loadFileTypeSpinnerList: List<Mapping> =
        MappingHelper.getList(ActivityUtils.getTopActivity(), R.array.load_format_arr)

    /**
     * 类型 0:图片，1：波形文件，2：设置文件
     */
    var saveType: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * saveFile branches on this value. 0 takes the image path through ImageUtil. 1 and 2 go
     * through storageConfigDataSave with the data or settings file type.
     */
    fun toggleSaveType(type: Int) {
        Timber.d("saveType:$type")
        saveType.value = type
    }

    /**
     * 图片格式 默认png
     */
    var imageSuffixStr = MutableLiveData("*.png")
    /**
     * Holds a pattern such as "*.png". saveFile strips the "*." to get the bare format handed to
     * ImageUtil.
     */
    fun toggleImageSuffixStr(type: String) {
        Timber.d("imageSuffixStr:$type")
        imageSuffixStr.value = type
    }

    /**
     * 图片反色
     */
    var colorReverseState = MutableLiveData(false)
    /**
     * The negated value is sent to the instrument and only an error message is shown from the
     * result. colorReverseState itself is not changed here. The three toggles below work the same
     * way.
     */
    fun toggleColorReverseState() {
        colorReverseState.value?.let {
            Timber.d("colorReverseState:${!it}")
            ToastUtil.getErrorMsg(API.storageImageInvertSet(!it))
        }
    }

    /**
     * 彩色截屏 默认开
     */
    var colorState = MutableLiveData(true)
    fun toggleColorState() {
        colorState.value?.let {
            Timber.d("colorState:${!it}")
            ToastUtil.getErrorMsg(API.storageImageColorSet(!it))
        }
    }

    /**
     * 首部 默认开启
     */
    var headerState = MutableLiveData(true)
    fun toggleHeaderState() {
        headerState.value?.let {
            Timber.d("headerState:${!it}")
            ToastUtil.getErrorMsg(API.storageImageHeaderSet(!it))
        }
    }

    /**
     * 文件覆盖 默认关
     */
    var fileCoverState = MutableLiveData(false)
    fun toggleFileCoverState() {
        fileCoverState.value?.let {
            Timber.d("fileCoverState:${!it}")
            ToastUtil.getErrorMsg(API.storageFileOverwriteSet(!it))
        }
    }

    /**
     * 文件名称前缀 默认RigolDM
     */
    var fileName: MutableLiveData<String> = MutableLiveData("GalberoDM")
    /**
     * fileName is the name prefix that saveFile appends to savePath. saveFile refuses to save when
     * it is an empty string, but a null value passes that check.
     */
    fun toggleFileName(name: String) {
        Timber.d("fileName:$name")
        fileName.value = name
    }

    /**
     *  PC路径
     */
    val rootDir = "C:\\"
    /**
     * C:\ maps to this relative device path by plain string replacement. For example, the display
     * path C:\/Folder becomes data/UserData/Folder. Callers that need an absolute path add the
     * leading slash themselves.
     */
    val replaceRealPath = "data/UserData"

    /**
     *  PC路径
     */
    val disDir = "D:\\"
    /**
     * D:\ maps to the USB mount in the same way, so D:\/Logs becomes /storage/udiskh/Logs.
     * String.replace swaps every occurrence of the pattern, not only a leading one, and the C:\
     * replacement always runs first.
     */
    val disreplaceRealPath = "/storage/udiskh"

    /**
     * When true, navigation and refresh use keyPath through diskFileList, whatever tab is
     * selected. diskFileList sets it, and cutFile and deleteFile call diskFileList. No method here
     * sets it back to false after that.
     */
    var isfiledisk = MutableLiveData(false)

    /**
     *  真实路径默认设置文件路径
     */
    val filePath: MutableLiveData<String> = MutableLiveData("C:\\")
    val fileRealPath: MutableLiveData<String> = MutableLiveData(replaceRealPath)
    /**
     * Current folder of the load, save and upgrade tabs, in display form. toggleItemDir appends
     * "/name" to the folder and togglePre cuts it at the last "/".
     */
    val loadPath: MutableLiveData<String> = MutableLiveData("C:\\")
    val savePath: MutableLiveData<String> = MutableLiveData("C:\\")
    val upPath: MutableLiveData<String> = MutableLiveData("C:\\")//升级文件路径
    /**
     * Folder that copy, cut, delete, create and rename work against, and the folder diskFileList
     * lists. refreshFileList overwrites it with the tab's path, and diskFileLists copies it back
     * into that path.
     */
    val keyPath: MutableLiveData<String> = MutableLiveData("C:\\")

    /**
     * filePath is read only by updatePagFileList and by log lines. Browsing itself uses the
     * per-tab paths.
     */
    fun toggleFilePath(path: String) {
        Timber.d("filePath:$path")
        filePath.value = path
    }


    /**
     * 波形文件格式选择 默认 *.dat
     */
    var dataFileTypeSuffixStr = MutableLiveData("*.dat")
    var settingFileTypeSuffixStr = MutableLiveData("*.sta")

    /**
     * These hold StorageFileType value1 codes, sent as the file type to storageConfigDataSave. The
     * matching suffix patterns decide which extension saveFile appends.
     */
    var dataFileType = MutableLiveData(StorageFileType.FILE_TYPE_DAT.value1)
    var settingFileType = MutableLiveData(StorageFileType.FILE_TYPE_STA.value1)

    /**
     * Set the code and the pattern together, so the extension saveFile appends matches the type
     * sent to the API.
     */
    fun toggleDataFileType(value: Int, type: String) {
        Timber.d("toggleDataFileType  value=$value dataFileType:$type  dataFileTypeSuffixStr=${dataFileTypeSuffixStr}")
        dataFileType.value = value
        dataFileTypeSuffixStr.value = type
    }

    fun toggleSettingFileType(value: Int, type: String) {
        Timber.d("settingFileType:$value  settingFileTypeSuffixStr=$type")
        settingFileType.value = value
        settingFileTypeSuffixStr.value = type
    }

    var loadFileType = MutableLiveData(StorageFileType.FILE_TYPE_STA.value1)
    var loadFileTypeSuffixStr = MutableLiveData("*.sta")
    /**
     * loadFileList passes this type to storageConfigFileListGet to filter the listing. loadFile
     * passes it to storageConfigDataLoad.
     */
    fun toggleLoadFileType(value: Int, type: String) {
        Timber.d("toggleLoadFileType   value:$value  loadFileType=$type")
        loadFileType.value = value
        loadFileTypeSuffixStr.value = type
    }

    /**
     *  文件列表
     */
    var fileList: MutableLiveData<ArrayList<FileItem>> = MutableLiveData()
    /**
     * Derived list: refreshSelectedFileList rebuilds it from the isSelected LiveData of each
     * fileList item, which is the real selection state.
     */
    var selectedList: MutableLiveData<ArrayList<FileItem>> = MutableLiveData()

    /**
     * 配置文件列表
     */
    val presetUserList = MutableLiveData(
        arrayListOf(
            PresetDataBean("User1", false),
            PresetDataBean("User2", false),
            PresetDataBean("User3", false),
            PresetDataBean("User4", false),
            PresetDataBean("User5", false),
            PresetDataBean("User6", false),
            PresetDataBean("User7", false),
            PresetDataBean("User8", false),
            PresetDataBean("User9", false),
            PresetDataBean("User10", false)
        )
    )

    /**
     * 配置文件当前选中的TABS
     */
    val presetSelectedTab = MutableLiveData(0)
    /**
     * True when the preset folder holds a file whose dot-separated name contains the selected slot
     * name. The UI uses it to offer apply and delete.
     */
    val presetApplyDeleteVisible = MutableLiveData(false)

    /**
     * 配置文件当前选中的对应的数据
     */
    var presetSelectedFileItem = MutableLiveData(
        PresetDataBean("User1", false)
    )

    /*
     * 选中文件的路径列表
     */
    var pathScrList = MutableLiveData<ArrayList<String>>()

    /**
     * 全选标识位
     */
    var isSelectAll = MutableLiveData(false)

    /**
     *  底部按钮控制
     */
    var copyVisible = MutableLiveData(true)
    var cutVisible = MutableLiveData(true)
    var deleteVisible = MutableLiveData(true)
    var renameVisible = MutableLiveData(false)
    var createVisible = MutableLiveData(true)
    var confirmVisible = MutableLiveData(true)

    /**
     * 0 hides the copy, cut, delete and confirm buttons and 1 shows them, through
     * setFileListOperationType.
     */
    val fileListOperationType = MutableLiveData(0)

    /**
     *  确认状态文件
     */
    var confirmTextResId = MutableLiveData(R.string.text_string_yes)

    /**
     * -1 means no pending operation, and toggleConfirm then returns false. Confirm treats 0 as
     * copy, 1 as cut, 2 as delete, 3 and 6 as no action, 4 as picking a settings file, 5 as
     * picking an upgrade file, and anything else as picking a save target.
     */
    var diskOptionType = MutableLiveData(-1)


    /**
     * 重命名  新的名称
     */
    var singleSelectedNameFileStr = MutableLiveData("")
    /**
     * Written with singleSelectedNameFileStr by checkIsSelectOnlyOneFile when exactly one item is
     * selected.
     */
    var singleSelectedIsDir= MutableLiveData(false)


    /**
     * renameFile takes the new name as its argument. This field also holds the single selected
     * name, which toggleConfirm appends to paths and updateFile reads.
     */
    fun toggleRenameFileStr(name: String) {
        singleSelectedNameFileStr.value = name
    }

    //Get list
    private fun getFileList(filePath: String) {
        // Lists a raw device path with no display-path mapping and keeps every entry. Unlike the
        // other listers, the API call is not inside try/catch, so a failure propagates to the
        // caller.
        Timber.d("getFileList   filePath=$filePath")
        val fileList = arrayListOf<FileItem>()

        // Each FileItem index is the entry's position in the server's list.
        var fileInfos = API.fileList(filePath)
        fileInfos.infoList.forEachIndexed { index, fileInfo ->
            fileList.add(
                FileItem(
                    index,
                    fileInfo.name,
                    fileInfo.isDir,
                    fileInfo.size.toString(),
                    fileInfo.modifyTime
                )
            )
        }
        this.fileList.value = fileList
        refreshSelectedFileList()
    }

    /**
     * Save-tab lister: it keeps only directories, so the tab shows folders to save into. Indices
     * keep their position in the full listing; for entries [a.png, Dir1, b.dat, Dir2] the items
     * get indices 1 and 3. A failed call is only logged, and the empty list still replaces
     * fileList.
     */
    fun getFileList_2() {
        var filePath: String = savePath.value ?: ""
        // The display-to-device mapping runs on the tab path before the call, so C:\/Dir is listed
        // as data/UserData/Dir.
        filePath = filePath.replace(rootDir, replaceRealPath)
        filePath = filePath.replace(disDir, disreplaceRealPath)

        val fileList = arrayListOf<FileItem>()
        var fileInfos: ProtoData.FileInfos? = null
        try {
            fileInfos = API.fileList(filePath)
        } catch (e: Exception) {
            Timber.d("getFileList   filePath=${e.message}")
        }
        fileInfos?.let {
            Timber.d("getFileList  ssss filePath=${it.infoList.size}")
        }
        fileInfos?.infoList?.forEachIndexed { index, fileInfo ->
            if (fileInfo.isDir) {
                fileList.add(
                    FileItem(
                        index,
                        fileInfo.name,
                        fileInfo.isDir,
                        fileInfo.size.toString(),
                        fileInfo.modifyTime
                    )
                )
            }
        }
        this.fileList.value = fileList
        refreshSelectedFileList()
    }

    /**
     * Upgrade-tab lister: it keeps directories and any name containing ".GEL". The match is a
     * case-sensitive substring test, so a name with ".GEL" in the middle also passes.
     */
    fun getupDataFileList() {
        var filePath: String = upPath.value ?: ""
        filePath = filePath.replace(rootDir, replaceRealPath)
        filePath = filePath.replace(disDir, disreplaceRealPath)

        val fileList = arrayListOf<FileItem>()
        var fileInfos: ProtoData.FileInfos? = null
        try {
            fileInfos = API.fileList(filePath)
        } catch (e: Exception) {
            Timber.d("getFileList   filePath=${e.message}")
        }
        fileInfos?.let {
            Timber.d("getFileList  ssss filePath=${it.infoList.size}")
        }
        fileInfos?.infoList?.forEachIndexed { index, fileInfo ->
            if (fileInfo.name.contains(".GEL") || fileInfo.isDir) {
                fileList.add(
                    FileItem(
                        index,
                        fileInfo.name,
                        fileInfo.isDir,
                        fileInfo.size.toString(),
                        fileInfo.modifyTime
                    )
                )
            }
        }
        this.fileList.value = fileList
        refreshSelectedFileList()
    }

    /**
     *  展示列表切换
     */
    fun toggleItem(item: FileItem) {
        // Tapping a folder descends into it. Tapping a file only flips its selection.
        if (item.isDir) {
            toggleItemDir(item)
        } else {
            toggleItemFileSelected(item)
        }
    }

    /**
     * In disk mode it extends keyPath and lists that folder at once. Otherwise it extends the
     * current tab's path (savePath C:\ plus Dir gives C:\/Dir), and refreshFileList copies that
     * path into keyPath and lists it. For a tab index other than 0 to 2, no path changes but the
     * list is still refreshed.
     */
    private fun toggleItemDir(item: FileItem) {
        LogUtils.e("toggleItemDir", savePath.value, loadPath.value, upPath.value)
        if (isfiledisk.value == true) {
            keyPath.value = keyPath.value + "/" + item.fileName
            diskFileList()
        } else {
            LogUtils.e("toggleItemDir", selectedTabIndex.value)
            when (selectedTabIndex.value) {
                0 -> { //存储
                    savePath.value = savePath.value + "/" + item.fileName
                }

                1 -> { //加载
                    loadPath.value = loadPath.value + "/" + item.fileName
                }

                2 -> { //升级
                    upPath.value = upPath.value + "/" + item.fileName
                }
            }
            refreshFileList()
        }
    }

    /**
     * Requires isSelected to hold a non-null value, because the !! throws otherwise. The selection
     * and button visibility are recomputed right after.
     */
    fun toggleItemFileSelected(item: FileItem) {
        item.isSelected.value = !item.isSelected.value!!
        refreshSelectedFileList()
    }

    /**
     * Rebuilds selectedList from the current fileList and returns it; every caller in this class
     * ignores the returned list.
     */
    private fun refreshSelectedFileList(): ArrayList<FileItem> {
        val selectedList = arrayListOf<FileItem>()
        fileList.value?.forEach {
            if (it.isSelected.value == true) {
                selectedList.add(it)
            }
        }
        this.selectedList.value = selectedList

        // 根据条目数量显示
        renameVisible.value = this.selectedList.value!!.size == 1 && copyVisible.value == true
        // Rename shows only for exactly one selected item, and only while copy is visible. Create
        // shows only when nothing is selected, which overrides what setBottomWidgetVisible set.
        createVisible.value = this.selectedList.value!!.size <= 0
        return selectedList
    }

    /**
     * Goes up one folder by cutting the path at its last "/". C:\/Dir/Sub becomes C:\/Dir, then
     * C:\. At C:\ there is no "/", so the method returns. A path like /x would cut to an empty
     * string, and nothing changes.
     */
    fun togglePre() {
        if (isfiledisk.value == true) {
            var filePath1 = keyPath.value
            if (filePath1 != null) {
                if (filePath1.lastIndexOf("/") == -1) {
                    return
                }
                val newPath = filePath1.substring(0, filePath1.lastIndexOf("/"))
                if (newPath.isNotEmpty()) {
                    keyPath.value = newPath
                    if (isfiledisk.value == true) {
                        diskFileList()
                    } else {
                        refreshFileList()
                    }
                    // Setting the same path again after listing notifies observers once more with
                    // that value. In disk mode the inner test is always true, so diskFileList
                    // runs.
                    keyPath.value = newPath
                }
            }
        } else {
            // Here isfiledisk is already known not to be true, so in each branch below the
            // refreshFileList call is the one taken.
            when (this.selectedTabIndex.value) {
                0 -> { //存储
                    var filePath1 = savePath.value
                    if (filePath1 != null) {
                        if (filePath1.lastIndexOf("/") == -1) {
                            return
                        }
                        val newPath = filePath1.substring(0, filePath1.lastIndexOf("/"))
                        if (newPath.isNotEmpty()) {
                            savePath.value = newPath
                            if (isfiledisk.value == true) {
                                diskFileList()
                            } else {
                                refreshFileList()
                            }
                            savePath.value = newPath
                        }
                    }
                }

                1 -> { //加载
                    var filePath1 = loadPath.value
                    if (filePath1 != null) {
                        if (filePath1.lastIndexOf("/") == -1) {
                            return
                        }
                        val newPath = filePath1.substring(0, filePath1.lastIndexOf("/"))
                        if (newPath.isNotEmpty()) {
                            loadPath.value = newPath
                            if (isfiledisk.value == true) {
                                diskFileList()
                            } else {
                                refreshFileList()
                            }
                            loadPath.value = newPath
                        }
                    }
                }

                2 -> { //升级
                    var filePath1 = upPath.value
                    if (filePath1 != null) {
                        if (filePath1.lastIndexOf("/") == -1) {
                            return
                        }
                        val newPath = filePath1.substring(0, filePath1.lastIndexOf("/"))
                        if (newPath.isNotEmpty()) {
                            upPath.value = newPath
                            if (isfiledisk.value == true) {
                                diskFileList()
                            } else {
                                refreshFileList()
                            }
                            upPath.value = newPath
                        }
                    }
                }
            }
        }
    }

    //刷新列表
    fun refreshFileList() {
        // Tab 1 lists settings files through loadFileList. Tab 0 lists save folders. Tab 2, or any
        // other value including null, lists the upgrade folder. Each branch first copies that
        // tab's path into keyPath, so later file operations target the folder being shown.
        if (isfiledisk.value == true) {
            diskFileList()
        } else {
            isfiledisk.value = false
            when (this.selectedTabIndex.value) {
                1 -> {
                    // This shows the operation buttons, but loadFileList then calls
                    // diskOptionType(4), which hides copy, cut, delete and create again.
                    setFileListOperationType(1)
                    keyPath.value = loadPath.value
                    loadFileList()
                }

                0 -> {
                    keyPath.value = savePath.value
                    getFileList_2()
                }

                else -> {
                    keyPath.value = upPath.value
                    getupDataFileList()
                }

            }
        }
    }

    /**
     * Works in the opposite direction to refreshFileList: the tab's path is taken from keyPath
     * before listing. This happens only when disk mode is off; in disk mode it just lists keyPath.
     */
    fun diskFileLists() {
        LogUtils.e("valuevalue", filePath.value)
        if (isfiledisk.value == true) {
            diskFileList()
        } else {
            when (this.selectedTabIndex.value) {
                1 -> {
                    setFileListOperationType(1)
                    loadPath.value = keyPath.value
                    loadFileList()
                }

                0 -> {
                    savePath.value = keyPath.value
                    getFileList_2()
                }

                else -> {
                    upPath.value = keyPath.value
                    getupDataFileList()
                }

            }
        }
    }

    //U盘列表
    fun diskFileList() {
        // Turns disk mode on and lists keyPath after mapping, keeping files and folders alike. A
        // null keyPath is listed as an empty path, and a failed call leaves an empty list.
        isfiledisk.value = true
        var filePath1 = keyPath.value
        filePath1 = filePath1 ?: ""
        filePath1 = filePath1.replace(rootDir, replaceRealPath)
        filePath1 = filePath1.replace(disDir, disreplaceRealPath)

        val fileList = arrayListOf<FileItem>()
        var fileInfos: ProtoData.FileInfos? = null
        try {
            fileInfos = API.fileList(filePath1)
        } catch (e: Exception) {
            Timber.d("getFileList   filePath=${e.message}")
        }
        fileInfos?.let {
            Timber.d("getFileList  ssss filePath=${it.infoList.size}")
        }
        fileInfos?.infoList?.forEachIndexed { index, fileInfo ->
            fileList.add(
                FileItem(
                    index,
                    fileInfo.name,
                    fileInfo.isDir,
                    fileInfo.size.toString(),
                    fileInfo.modifyTime
                )
            )
        }
        this.fileList.value = fileList
        refreshSelectedFileList()
    }

    /**
     * Flips the flag and copies it to every item, folders included. The flag ignores any manual
     * selection, so the first press selects everything even if some items were already selected.
     */
    fun toggleSelectAll() {
        isSelectAll.value = !isSelectAll.value!!
        fileList.value?.let {
            it.forEach {
                it.isSelected.value = isSelectAll.value!!
            }
        }
        refreshSelectedFileList()
    }

    /**
     * 判断选中列表是否只剩一个
     */
    fun checkIsSelectOnlyOneFile(): Boolean {
        // Side effect: it copies the single selected item's name and folder flag into
        // singleSelectedNameFileStr and singleSelectedIsDir, which toggleConfirm, updateFile and
        // rename read. The inner check is true unless an item was unselected after the last
        // refresh.
        var isSelectOnlyOneFile = false
        if (selectedList.value != null && selectedList.value!!.size == 1) {
            isSelectOnlyOneFile = true
            selectedList.value?.forEach {
                if (it.isSelected.value == true) {
                    singleSelectedNameFileStr.value = it.fileName
                    singleSelectedIsDir.value = it.isDir
                }
            }
        }
        return isSelectOnlyOneFile
    }

    /**
     * 判断选中列表是否为空
     */
    fun checkIsSelectFile(): Boolean {
        // True when at least one item is selected; a null list counts as none.
        var isSelectFile = false
        if (selectedList.value != null && selectedList.value!!.size > 0) {
            isSelectFile = true
        }
        return isSelectFile
    }

    /**
     * Records the operation (which also sets the confirm label), adjusts the buttons, then
     * captures paths. Types 4 and 5 capture paths only when exactly one item is selected; the
     * other types need at least one. When the condition fails, pathScrList keeps whatever it held
     * before.
     */
    fun diskOptionType(type: Int) {
        toggleDiskOptionType(type)
        checkWidgetVisible(type)
        if (diskOptionType.value == 4 || diskOptionType.value == 5) {
            if (checkIsSelectOnlyOneFile()) {
                getSelectedFileAbsPathList()
            }
        } else {
            if (checkIsSelectFile()) {
                getSelectedFileAbsPathList()
                toggleDiskOptionType(type)
            }
        }
    }

    /**
     * 获取已经选择的文件的路径列表
     */
    private fun getSelectedFileAbsPathList() {
        selectedList.value?.let {
            val list = arrayListOf<String>()
            it.forEach { fileItem ->
                list.add(keyPath.value + "/${fileItem.fileName}")
            }
            pathScrList.value = list
        }
    }

    //读取指定文件属性列表
    private fun getSaveConfigFileList(filePath: String, fileType: Int): ArrayList<FileItem> {
        // Filtered listing through storageConfigFileListGet with the given type. There is no
        // try/catch, so an API failure reaches loadFileList.
        val fileList = arrayListOf<FileItem>()
        var fileInfos = API.storageConfigFileListGet(filePath, fileType)
        fileInfos.infoList.forEachIndexed { index, fileInfo ->
            fileList.add(
                FileItem(
                    index,
                    fileInfo.name,
                    fileInfo.isDir,
                    fileInfo.size.toString(),
                    fileInfo.modifyTime
                )
            )
        }
        Timber.d("getSaveConfigFileList  fileList=${fileList.size}")
        return fileList
    }

    //确定底部文字
    private fun toggleConfirmText(type: Int) {
        // Copy (0) and cut (1) label the confirm button as paste, because the sources are captured
        // first and confirm drops them into the folder shown at that time. Every other type uses
        // yes.
        when (type) {
            0,
            1,
                -> {
                confirmTextResId.value = R.string.text_string_paste
            }

            else -> {
                confirmTextResId.value = R.string.text_string_yes
            }
        }
    }

    //开始磁盘管理
    private fun toggleDiskOptionType(type: Int) {
        toggleConfirmText(type)

        diskOptionType.value = type
    }

    //底部按钮显示
    private fun checkWidgetVisible(type: Int) {
        // Single-file picks (4 and 5) hide copy, cut, delete and create. Every other value shows
        // them, and confirm stays visible in all cases.
        when (type) {
            0,
            1,
            2,
            3,
            6,
                -> {
                setBottomWidgetVisible(true)
            }

            4,
            5,
                -> {
                setBottomWidgetVisible(false)
            }

            else -> {
                setBottomWidgetVisible(true)
            }
        }
    }

    /**
     * Confirm is forced visible whatever the argument. Rename is left to refreshSelectedFileList.
     */
    fun setBottomWidgetVisible(visible: Boolean) {
        copyVisible.value = visible
        cutVisible.value = visible
        deleteVisible.value = visible
        createVisible.value = visible
        confirmVisible.value = true
    }

    /**
     * Unlike setBottomWidgetVisible, this also drives confirm and leaves create untouched.
     */
    fun setBottomWidgetVisibleHasConfirm(visible: Boolean) {
        copyVisible.value = visible
        cutVisible.value = visible
        deleteVisible.value = visible
        confirmVisible.value = visible
    }

    /**
     * Only 0 and 1 change the buttons; other values only record the type.
     */
    fun setFileListOperationType(type: Int) {
        fileListOperationType.value = type
        when (type) {
            0 -> {
                setBottomWidgetVisibleHasConfirm(false)
            }

            1 -> {
                setBottomWidgetVisibleHasConfirm(true)
            }
        }
    }

    /**
     * Copies every captured path in a single FilePathList request. The destination is keyPath at
     * confirm time, so the user can select files, move to another folder and confirm there. The
     * list is not refreshed afterwards.
     */
    private fun copyFile() {
        if (this.pathScrList.value == null || this.pathScrList.value!!.isEmpty()) {
            ToastUtil.showShort(R.string.inf_save_option_little_hint)
            return
        }
        if (this.pathScrList.value!!.isEmpty()) {
            ToastUtil.showShort(R.string.inf_save_option_little_hint)
            return
        }
        // Destination: keyPath mapped to a device path, with a null keyPath treated as an empty
        // string.
        var fileAbsPath = keyPath.value ?: ""
        fileAbsPath = fileAbsPath.replace(rootDir, replaceRealPath)
        fileAbsPath = fileAbsPath.replace(disDir, disreplaceRealPath)

        val pathArrayStrList = this.pathScrList.value
        pathArrayStrList?.let {
            val pkg = ProtoData.FilePathList.newBuilder()
            it.forEach {
                var path = it.replace(rootDir, replaceRealPath)
                path = path.replace(disDir, disreplaceRealPath)

                pkg.addFilePath(path)
            }
            val build = pkg.build()

            Timber.d("复制文件    pkg=${build}      fileAbsPath=${fileAbsPath} ")
            ToastUtil.getErrorMsg(API.copyFileList(build, fileAbsPath))
        }
    }

    /**
     * Sends one moveFile request per captured path, so an error toast for one item does not stop
     * the rest. Each item's destination is keyPath at confirm time.
     */
    private fun cutFile() {
        if (this.pathScrList.value == null || this.pathScrList.value!!.isEmpty()) {
            ToastUtil.showShort(R.string.inf_save_option_little_hint)
            return
        }

        val pathArrayStrList = this.pathScrList.value
        pathArrayStrList?.let {
            it.forEachIndexed { index, str ->
                var path = str.replace(rootDir, replaceRealPath)
                path = path.replace(disDir, disreplaceRealPath)

                var fileAbsPath = keyPath.value ?: ""
                fileAbsPath = fileAbsPath.replace(rootDir, replaceRealPath)
                fileAbsPath = fileAbsPath.replace(disDir, disreplaceRealPath)

                Timber.d("剪切文件    pkg=${path}      fileAbsPath=${fileAbsPath} ")
                ToastUtil.getErrorMsg(API.moveFile(path, fileAbsPath))
                // After the last item the list is reloaded through diskFileList, which also turns
                // disk mode on.
                if (index == pathArrayStrList.size - 1) {
                    this.diskFileList()
                }
            }
        }
    }

    /**
     * Sends one deleteFile request per captured path, then reloads through diskFileList after the
     * last one, as cutFile does.
     */
    private fun deleteFile() {
        if (this.pathScrList.value == null || this.pathScrList.value!!.isEmpty()) {
            ToastUtil.showShort(R.string.inf_save_option_little_hint)
            return
        }
        if (this.pathScrList.value!!.isEmpty()) {
            ToastUtil.showShort(R.string.inf_save_option_little_hint)
            return
        }
        val pathArrayStrList = this.pathScrList.value
        pathArrayStrList?.let {
            it.forEachIndexed { index, str ->
                var fileAbsPath = str
                fileAbsPath = fileAbsPath.replace(rootDir, replaceRealPath)
                fileAbsPath = fileAbsPath.replace(disDir, disreplaceRealPath)

                Timber.d("deleteFile  删除文件    fileAbsPath=${fileAbsPath}")
                ToastUtil.getErrorMsg(API.deleteFile(fileAbsPath))
                if (index == pathArrayStrList.size - 1) {
                    this.diskFileList()
                }
            }
        }
    }

    /**
     * An empty name is ignored. Otherwise the folder is created under keyPath; for example,
     * C:\/Dir with New becomes data/UserData/Dir/New. The list is then refreshed.
     */
    fun createDirectory(folderPath: String) {
        if (folderPath.isNotEmpty()) {
            var fileAbsPath = "${keyPath.value}/${folderPath}"
            fileAbsPath = fileAbsPath.replace(rootDir, replaceRealPath)
            fileAbsPath = fileAbsPath.replace(disDir, disreplaceRealPath)

            Timber.d("createDirectory  新建文件夹 fileAbsPath=${fileAbsPath} ")
            ToastUtil.getErrorMsg(API.createDirectory(fileAbsPath))
            this.refreshFileList()
        }
    }

    /**
     * Renames only the first captured path. The argument is the new bare name. If pathScrList is
     * null, nothing happens and no hint is shown.
     */
    fun renameFile(fileAbsPatha: String) {
        val pathArrayStrList = this.pathScrList.value
        pathArrayStrList?.let {
            if (it.isNotEmpty()) {
                LogUtils.e("singleSelectedNameFileStr.value",singleSelectedNameFileStr.value)
                var pathSrc = it[0]
                pathSrc = pathSrc.replace(rootDir, replaceRealPath)
                pathSrc = pathSrc.replace(disDir, disreplaceRealPath)


                // The target goes under keyPath, not under the source's folder, so both match only
                // while keyPath is still the folder the item was selected in.
                var fileAbsPath = "${keyPath.value}/${fileAbsPatha}"
                fileAbsPath = fileAbsPath.replace(rootDir, replaceRealPath)
                fileAbsPath = fileAbsPath.replace(disDir, disreplaceRealPath)

                Timber.d("renameFile  重命名文件    pathSrc=${pathSrc}      fileAbsPath=${fileAbsPath} ")
                ToastUtil.getErrorMsg(API.renameFile(pathSrc, fileAbsPath))
                this.refreshFileList()

            } else {
                ToastUtil.showShort(R.string.inf_save_option_little_hint)
            }
        }
    }

    //加载所有选项
    fun loadFileList() {
        // A null loadPath falls back to the device root of C:\. The type filter comes from
        // loadFileType, with 0 when it is null.
        val filePath = loadPath.value
            ?.replace(rootDir, replaceRealPath)
            ?.replace(disDir, disreplaceRealPath)
            ?: replaceRealPath

        var fileType = loadFileType.value ?: 0

        Timber.d("loadFileList  filePath=${filePath} fileType=${fileType}")
        this.fileList.value = getSaveConfigFileList(filePath, fileType)
        refreshSelectedFileList()
        // Puts the dialog into pick-one-file mode, which hides the operation buttons and, when one
        // item is selected, captures its path.
        diskOptionType(4)
    }

    //加载文件
    fun loadFile() {
        // Loads loadPath itself, which toggleConfirm case 4 has already extended with the selected
        // name, so confirm must run first. The file name here is used only in the log.
        val fileType = loadFileType.value ?: 0
        val fileName = singleSelectedNameFileStr.value ?: ""

        var fileAbsPath = loadPath.value ?: ""
        fileAbsPath = fileAbsPath.replace(rootDir, replaceRealPath)
        fileAbsPath = fileAbsPath.replace(disDir, disreplaceRealPath)

        Timber.d("loadFile  加载文件     fileName=${fileName}      fileAbsPath=${fileAbsPath.handleFilePathFirstChar(fileAbsPath)} ")
        // Only a non-zero errorCode produces feedback, a long toast with that code's message.
        val retState =
            API.storageConfigDataLoad(
                fileType,
                fileAbsPath.handleFilePathFirstChar(fileAbsPath)
            )
        if (retState.errorCode != 0) {
            ToastUtil.showLong(retState.getErrorMsg(retState.errorCode), "")
        }
    }

    //升级
    fun updateFile() {
        // Switches the popup's update state before building the path.
        popupViewDataSource.toggleUpdateState()
        var fileAbsPath: String = upPath.value ?: ""
        val fileName: String = singleSelectedNameFileStr.value ?: ""
        // toggleConfirm case 5 may already have appended the name to upPath. The substring test
        // stops the name from being added twice.
        if (fileName.isNotEmpty() && !fileAbsPath.contains(fileName)) {
            fileAbsPath = "${fileAbsPath}/${fileName}"
        }
        fileAbsPath = fileAbsPath.replace(rootDir, replaceRealPath)
        fileAbsPath = fileAbsPath.replace(disDir, disreplaceRealPath)
        // D:\ paths already map to /storage/udiskh/..., but C:\/fw/a.GEL maps to the relative
        // data/UserData/fw/a.GEL, which gets its leading slash here.
        fileAbsPath = addStartSlash(fileAbsPath)

        Timber.d("updateFile  升级文件     fileAbsPath=${fileAbsPath}   fileName=${fileName}")
        val retState = API.systemUpdatePack(fileAbsPath)
        // errorCode 0 marks the update as running, blocks the UI through isForbiddenByUpgrade and
        // starts polling. Any other code shows the error and clears both flags.
        retState?.let {
            Timber.d("updateFile  code=${it.errorCode} ")
            if (retState.errorCode == 0) {
                popupViewDataSource.updateState.value = true
                isForbiddenByUpgrade.value = true
                updateUpgradeState()
            } else {
                ToastUtil.showLong(retState.getErrorMsg(retState.errorCode), "")
                popupViewDataSource.updateState.value = false
                isForbiddenByUpgrade.value = false
            }
        }
    }

    private fun updateUpgradeState() {
        // exit is captured by the runnable's closure, so one instance stops itself without a
        // shared field.
        var exit = false
        // Both runnables run on the main thread, the thread that writes updateState in updateFile.
        val handler = Handler(Looper.getMainLooper())

        // Polls every 2000 ms on the main looper for as long as updateState is true. It stops for
        // good the first time the value is not true. The progress itself is read by
        // SaveViewModelUpgradeRunnable, started below.
        val upgradeRunnable = object : Runnable {
            override fun run() {
                if (exit) return
                if (popupViewDataSource.updateState.value == true) {
                    handler.postDelayed(this, 2000L)
                } else {
                    exit = true
                }
            }
        }
        handler.postDelayed(upgradeRunnable, 2000L)
        // Posted at once with a fresh BooleanRef and this view model, and runs on the same handler
        // as the poller.
        handler.post(SaveViewModelUpgradeRunnable(handler, this, Ref.BooleanRef()))
    }

    /**
     * Copies the chosen package into /cache/ and marks the system update as started. A null or
     * empty path does nothing. The result of copyFile is ignored, and the copying text is set once
     * the call returns.
     */
    private fun copyFileToCache() {
        popupViewDataSource.systemUpdateFile.value?.let {
            if (it.isEmpty()) return@let
            popupViewDataSource.sysTemUpdateState.value = true
            API.copyFile(it, "/cache/")
            popupViewDataSource.sysTemUpdateSchedule.value =
                Utils.getApp().resources.getString(R.string.inf_firmware_copying)
        }

    }

    fun handlePackageFile() {
        // Expects the package at /cache/update.zip. If it is missing, the update state is cleared
        // and an error toast is shown instead.
        val file = File("/cache/update.zip")
        if (!file.exists()) {
            popupViewDataSource.sysTemUpdateState.value = false
            ToastUtil.showShort("Error:UpdateFailed", "")
            return
        }
        LogUtils.d("packageFile: name = ${file.name}, path = ${file.path}")
        // Verifying and installing run on the IO dispatcher, off the main thread, because the
        // package is handed to recovery, which reboots the device.
        CoroutineScope(Dispatchers.IO).launch {
            handlePackageFile(file)
        }
    }

    /**
     * Adds a leading slash when one is missing, so data/UserData/x becomes /data/UserData/x. An
     * empty path is returned as it is.
     */
    private fun addStartSlash(path: String): String {
        Timber.d("addStartSlash   path=${path}")
        return if (path.isNotEmpty() && path[0] != '/') {
            "/$path"
        } else path
    }

    /**
     * Refreshes first, so the selection read below comes from the freshly listed items. Paths are
     * built from filePath, not keyPath. The type is set to 5 without changing the buttons.
     */
    fun updatePagFileList() {
        refreshFileList()

        this.selectedList.value?.let { list ->
            val selectedList = arrayListOf<String>()
            list.forEach {
                selectedList.add(filePath.value + "/${it.fileName}")
            }
            this.pathScrList.value = selectedList
            toggleDiskOptionType(5)
        }
    }

    /**
     * 确定
     */
    fun toggleConfirm(): Boolean {
        // Returns false for no pending operation, for copy, cut and delete, and when a single pick
        // lacks exactly one selection. It returns true after a finished pick (4, 5, the save
        // target) or types 3 and 6.
        Timber.d("toggleConfirm: diskOptionType.value=${diskOptionType.value}")
        if (diskOptionType.value == -1) {
            return false
        }
        var isBack = true
        when (diskOptionType.value) {
            0 -> {
                copyFile()
                isBack = false
            }

            1 -> {
                cutFile()
                isBack = false
            }

            2 -> {
                deleteFile()
                isBack = false
            }

            // Pick a settings file. With exactly one item selected, its name goes onto loadPath,
            // so C:\/cfg with a.sta gives C:\/cfg/a.sta for loadFile.
            4 -> {
                var isOnlyOne = checkIsSelectOnlyOneFile()
                if (!isOnlyOne) {
                    ToastUtil.showShort(R.string.inf_save_option_little_hint)
                    isBack = false
                    return isBack
                }
                // Uses the name that checkIsSelectOnlyOneFile just wrote.
                loadPath.value = loadPath.value + "/${singleSelectedNameFileStr.value}"
                Timber.d("toggleConfirm: filePath.value=${filePath.value}")
            }

            5 -> {
                var isOnlyOne = checkIsSelectOnlyOneFile()
                if (!isOnlyOne) {
                    ToastUtil.showShort(R.string.inf_save_option_little_hint)
                    isBack = false
                    return isBack
                }
                upPath.value = upPath.value + "/${singleSelectedNameFileStr.value}"
                Timber.d("toggleConfirm: filePath.value=${filePath.value}")
            }

            // No action on confirm for these types; the caller only gets true.
            3, 6 -> {
                Timber.d("toggleConfirm: filePath.value=${filePath.value}")
            }

            else -> {
                // Any other value, null included, is treated as picking a save target. The single
                // selected name is appended to savePath.
                var isOnlyOne = checkIsSelectOnlyOneFile()
                if (!isOnlyOne) {
                    ToastUtil.showShort(R.string.inf_save_option_little_hint)
                    isBack = false
                    return isBack
                }

                savePath.value = savePath.value + "/${singleSelectedNameFileStr.value}"

                Timber.d("toggleConfirm: filePath.value=${savePath.value}${singleSelectedNameFileStr.value}")
            }
        }
        return isBack
    }

    /**
     * 截屏保存
     */
    fun saveScreenShotFile() {
        // Saves a PNG under the mapped savePath with an empty file name. The name, colour and
        // header choices come from the toggles above.
        var fileAbsPath = (savePath.value + "/" + fileName.value)
        fileAbsPath = fileAbsPath.replace(rootDir, replaceRealPath)
        fileAbsPath = fileAbsPath.replace(disDir, disreplaceRealPath)
        val activity = ActivityUtils.getTopActivity()
        val format = "png"
        // The flag passed is the negation of colorState, so with the default colour-on state
        // ImageUtil receives false. saveFile passes it the same way.
        val saveColor = !(colorState.value ?: false)
        val colorReverse = colorReverseState.value ?: false
        val saveHeader = headerState.value ?: false

        val filePath = savePath.value
            ?.replace(rootDir, replaceRealPath)
            ?.replace(disDir, disreplaceRealPath)
            ?: replaceRealPath

        val saveResult =
            ImageUtil.saveImage(
                activity,
                "",
                format,
                saveColor,
                colorReverse,
                saveHeader,
                filePath
            )


        Timber.d("保存结果  saveResult=${saveResult}")
    }

    /**
     * 保存
     */
    fun saveFile() {
        // Builds the display path plus the name prefix, mapped to a device path. For example,
        // savePath "C:\" with "GalberoDM" gives "data/UserData/GalberoDM".
        var fileAbsPath = (savePath.value + "/" + fileName.value)
        fileAbsPath = fileAbsPath.replace(rootDir, replaceRealPath)
        fileAbsPath = fileAbsPath.replace(disDir, disreplaceRealPath)

        // Stays 0 for images, because only the data and settings branches reach
        // storageConfigDataSave.
        var fileType = 0
        when (saveType.value) {
            0 -> { //存储类型：图片
                // "*.png" becomes "png". The name gets the current time through
                // handleAppendCurTime, driven by the overwrite flag.
                var suffix = imageSuffixStr.value?.replace("*.", "") ?: "png"
                val curName = fileName.value ?: ""
                val name = curName.handleAppendCurTime(curName, fileCoverState.value ?: false)

                val activity = ActivityUtils.getTopActivity()
                val fileName = name ?: "screenShot"
                val format = suffix
                val saveColor = !(colorState.value ?: false)
                val colorReverse = colorReverseState.value ?: false
                val saveHeader = headerState.value ?: false
                val filePath = savePath.value
                    ?.replace(rootDir, replaceRealPath)
                    ?.replace(disDir, disreplaceRealPath)
                    ?: replaceRealPath
                // The image is written here, before the empty-name and memory checks below. Those
                // checks therefore gate only the data and settings saves.
                val saveResult =
                    ImageUtil.saveImage(
                        activity,
                        fileName,
                        format,
                        saveColor,
                        colorReverse,
                        saveHeader,
                    filePath
                    )
                Timber.d("保存结果  saveResult=${saveResult}")

                if (!fileAbsPath.contains(format)) {
                    fileAbsPath = "$fileAbsPath$format"
                }

            }

            1 -> { //存储类型：波形
                // Only the "*" is removed, so "*.dat" becomes ".dat" with its dot. The extension
                // is appended only when the path does not already contain it; if it does, the
                // timed name is not used.
                var suffix = dataFileTypeSuffixStr.value?.replace("*", "") ?: "*.dat"
                fileType = dataFileType.value ?: 0
                val name = fileAbsPath.handleAppendCurTime(fileAbsPath, fileCoverState.value ?: false)
                Timber.d("saveFile 数据存储 name=${name}")
                if (!fileAbsPath.contains(suffix)) {
                    fileAbsPath = "$name$suffix"
                }
            }

            2 -> { //存储类型：设置
                var suffix = settingFileTypeSuffixStr.value?.replace("*", "") ?: "*.sta"
                fileType = settingFileType.value ?: 0
                val name = fileAbsPath.handleAppendCurTime(fileAbsPath, fileCoverState.value ?: false)
                Timber.d("saveFile 设置存储 name=${name}")
                if (!fileAbsPath.contains(suffix)) {
                    fileAbsPath = "$name$suffix"
                }
            }
        }

        // Blocks only an empty-string prefix; a null prefix is not caught.
        if (fileName.value != null && fileName.value!!.isEmpty()) {
            ToastUtil.showLong(R.string.text_name_empty_tip)
            return
        }
        // Checked after the image branch has already run, so it stops only the API save below.
        if (SaveUtil.hasEnoughMemory() == false) {
            ToastUtil.showShort(R.string.text_string_save_fail)
            return
        }
        // Data and settings are saved through storageConfigDataSave with the chosen type code and
        // the mapped path.
        if (saveType.value != 0) {
            Timber.d("saveFile  fileType=${fileType}  filePath=${fileAbsPath.handleFilePathFirstChar(fileAbsPath)}")
            ToastUtil.getErrorMsg(API.storageConfigDataSave(fileType, fileAbsPath.handleFilePathFirstChar(fileAbsPath)))
        }
    }


    /**
     * Each call lists the preset folder again through checkApplyDeleteVisible to decide whether
     * apply and delete are shown.
     */
    fun togglePresetSelectedTabAndFileItem(tab: Int, presetDataBean: PresetDataBean) {
        Timber.d("togglePresetSelectedTabAndFileItem: presetSelectedTab.value=${tab}  name=${presetDataBean.name}")
        presetSelectedTab.value = tab
        presetSelectedFileItem.value = presetDataBean
        val visible =
            checkApplyDeleteVisible(presetDataBean.name)
        presetApplyDeleteVisible.value = visible
    }

    fun refreshPreset() {
        val presetDataBean = presetSelectedFileItem.value

        // A single listing of type 0 in /data/UserData serves both the visibility flag and the
        // rebuilt slot list.
        val fileInfos = API.storageConfigFileListGet("/" + replaceRealPath, 0)

        val visible =
            checkApplyDeleteVisible(fileInfos, presetDataBean?.name ?: "")
        presetApplyDeleteVisible.value = visible
        Timber.d("refreshPreset:  name=${presetDataBean?.name}  visible=${presetApplyDeleteVisible.value} ")

        refreshPresetList(fileInfos)
    }

    /**
     * Keeps the slot names and order, and recomputes each isSaved from the given listing.
     */
    private fun refreshPresetList(info: ProtoData.FileInfos) {
        val fileList = arrayListOf<PresetDataBean>()
        this.presetUserList.value?.forEach {
            val presetDataBean = PresetDataBean(
                it.name, checkApplyDeleteVisible(info, it.name)
            )
            fileList.add(presetDataBean)
        }

        presetUserList.value = fileList
    }

    /**
     * Saves the current settings as /data/UserData/<slot>.sta with type 0, for example
     * /data/UserData/User3.sta. The slots are then refreshed so isSaved and the buttons follow.
     */
    fun savePreset() {
        if (SaveUtil.hasEnoughMemory() == false) {
            ToastUtil.showShort(R.string.text_string_save_fail)
            return
        }

        val presetDataBean = presetSelectedFileItem.value
        presetDataBean?.let {
            val fileAbsPath = "/" + replaceRealPath + "/" + presetDataBean.name + ".sta"

            Timber.d("savePreset:  filePath=${presetDataBean}  fileAbsPath=$fileAbsPath")
            ToastUtil.getErrorMsg(
                API.storageConfigDataSave(
                    0,
                    fileAbsPath.handleFilePathFirstChar(fileAbsPath)
                )
            )

            refreshPreset()
        }
    }

    /**
     * Loads the slot's .sta file with type 0, then refreshes the slots.
     */
    fun applyPreset() {
        val presetDataBean = presetSelectedFileItem.value
        presetDataBean?.let {
            val fileAbsPath = "/" + replaceRealPath + "/" + presetDataBean.name + ".sta"

            Timber.d("loadPreset:  filePath=${presetDataBean}  fileAbsPath=${fileAbsPath.handleFilePathFirstChar(fileAbsPath)}")
            ToastUtil.getErrorMsg(
                API.storageConfigDataLoad(
                    0,
                    fileAbsPath.handleFilePathFirstChar(fileAbsPath)
                )
            )

            refreshPreset()
        }
    }

    /**
     * Deletes the slot's .sta file with type 0, then refreshes so the slot shows as unsaved.
     */
    fun deletePreset() {
        val presetDataBean = presetSelectedFileItem.value
        presetDataBean?.let {
            val fileAbsPath = "/" + replaceRealPath + "/" + presetDataBean.name + ".sta"
            Timber.d("deletePreset:  filePath=${presetDataBean}  fileAbsPath=${fileAbsPath}")
            ToastUtil.getErrorMsg(API.storageConfigDataDelete(0, fileAbsPath))

            refreshPreset()
        }
    }

    /**
     * Cancels by the opType of the running operation, taken from fileOperateSchedule, with 0 when
     * it is null.
     */
    fun cancelFileOperate() {
        val fileOperateData = fileOperateSchedule.value
        ToastUtil.getErrorMsg(API.fileOperationCancel(fileOperateData?.opType ?: 0))
    }

    /**
     * Progress of the current file operation; cancelFileOperate reads its opType.
     */
    val fileOperateSchedule = MutableLiveData(FileOperateData())

    /**
     * isSaved is true when the preset folder holds a matching file, decided by isFileByUserName.
     */
    data class PresetDataBean(val name: String, var isSaved: Boolean)

    //Check whether it is saved
    private fun checkApplyDeleteVisible(fileName: String): Boolean {
        // Lists the preset folder itself. The overload below reuses a listing the caller already
        // has.
        val fileInfos = API.storageConfigFileListGet("/" + replaceRealPath, 0)
        for (fileInfo in fileInfos.infoList) {
            if (fileName.isNotEmpty() && isFileByUserName(fileInfo.name, fileName)) {
                return true
            }
        }
        return false
    }

    private fun checkApplyDeleteVisible(info: ProtoData.FileInfos, fileName: String): Boolean {
        for (fileInfo in info.infoList) {
            if (fileName.isNotEmpty() && isFileByUserName(fileInfo.name, fileName)) {
                return true
            }
        }
        return false
    }

    /**
     * Splits the file name on "." and needs one part to equal the slot name exactly. User1.sta
     * matches User1, but User10.sta does not.
     */
    private fun isFileByUserName(pathName: String, fileName: String): Boolean {
        val split = pathName.split(".")
        for (s in split) {
            if (s == fileName) {
                return true
            }
        }

        return false
    }


    /**
     * Fills the popup fields, installs the handlers, then toggles the confirm state to show it. OK
     * starts the copy to /cache/ and toggles again to close; cancel only closes.
     */
    private fun onSystemUpdateConfirm() {
        Timber.d("Power key down event")
        val title = Utils.getApp().resources.getString(R.string.navigationmenu_update)
        val message =
            Utils.getApp().resources.getString(R.string.inf_before_system_update)
        popupViewDataSource.popTitle.value = title
        popupViewDataSource.popMessage.value = message
        popupViewDataSource.popType.value = PopupTypeEnum.SYSTEM_UPDATE.type
        // Runs only when the user accepts. copyFileToCache reads the systemUpdateFile chosen in
        // checkSystemUpdate.
        popupViewDataSource.onOKHandler = {
            this.copyFileToCache()
            popupViewDataSource.toggleConfirmState()
        }
        popupViewDataSource.onCancelHandler = {
            popupViewDataSource.toggleConfirmState()
        }
        popupViewDataSource.toggleConfirmState()
    }

    /**
     * 系统升级功能入口
     */
    fun checkSystemUpdate() {
        // 检查是否有可用的升级文件
        val fileInfos = API.fileList("/storage/udiskh")
        // Lists the USB root directly; an API exception is not caught here.
        LogUtils.d("checkSystemUpdate:fileList ${fileInfos.infoList.size}")
        fileInfos.infoList?.let { infoList ->
            for (fileInfo in infoList) {
                // Every legal file sets systemUpdateFile and opens the confirmation, so with
                // several legal files the last one listed is the file chosen.
                if (checkIsLegalUpgradeFile(fileInfo.name)) {
                    popupViewDataSource.systemUpdateFile.value =
                        "/storage/udiskh/${fileInfo.name}"
                    this.onSystemUpdateConfirm()
                }
            }
        }
    }

    //检查升级文件是否合法
    private fun checkIsLegalUpgradeFile(fileName: String?): Boolean {
        // The system version date is read first and must itself be numeric, or no file passes.
        val version = SystemUtil.getSystemVersionDate()
        LogUtils.d("checkSystemUpdate:${version}")

        // 检查文件名是否为空
        if (fileName.isNullOrEmpty()) {
            return false
        }

        // 检查文件名是否以 "DM800" 开头，并以 ".zip" 结尾
        if (!fileName.startsWith("DM800") || !fileName.endsWith(".zip")) {
            return false
        }

        // The split is on "_" and keeps ".zip" in the last part. The first part is the prefix and
        // the second is the date. A name with only two parts is rejected.
        val fileNames = fileName.split("_")

        // 检查文件名是否符合规范，至少要有三段
        if (fileNames.size < 3) {
            return false
        }

        // 检查第二段是否为数字
        val date = fileNames[1]
        // The second part must be numeric and not smaller than the system version. For example,
        // 120 passes against 115 and 110 fails; equal values pass.
        if (!SystemUtil.isNumber(date)) {
            return false
        }

        // 检查版本号日期是否有效
        if (!SystemUtil.isNumber(version)) {
            return false
        }

        // 检查文件日期是否不早于系统版本日期
        if (date.toLong() < version.toLong()) {
            return false
        }

        return true
    }
}
