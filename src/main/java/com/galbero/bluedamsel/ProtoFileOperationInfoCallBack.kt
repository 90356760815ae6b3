/*
 * Reacts to a file-operation progress message by publishing its type, status and result, then
 * branching on the status. START marks a file operation as running. END clears that flag, reloads
 * the disk file list and shows the result message. While a system update is active, the START flag
 * is left untouched and END decides whether to go on with the package file or abort the update.
 */
package com.galbero.bluedamsel

import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.cil.FileOperStatus
import com.galbero.bluedamsel.cil.RetState
import com.galbero.bluedamsel.data.FileOperateData
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.protodata.ProtoData

class ProtoFileOperationInfoCallBack(private val protoFileOperationInfo: ProtoData.ProtoFileOperationInfo, private val activity: MainActivity) {
    fun run() {
        val fileOperateData: FileOperateData =
            FileOperateData(protoFileOperationInfo.ms32OpType, protoFileOperationInfo.ms32OpStatus, protoFileOperationInfo.ms32OpResult)
        activity.saveViewModel.fileOperateSchedule.value = fileOperateData
        // Statuses other than START and END only update fileOperateSchedule.
        when (fileOperateData.opStatus) {
            FileOperStatus.STATUS_END.value1 -> {
                // Comparing with != true treats a null update state the same as no update running.
                if(activity.popupViewViewModel.dataSource.sysTemUpdateState.value != true) {
                    activity.popupViewViewModel.dataSource.fileOperateState.value = false
                    activity.saveViewModel.diskFileList()
                    ToastUtil.getErrorMsg(RetState(fileOperateData.opResult))
                }else{
                    LogUtils.e("copy file opResult=${fileOperateData.opResult}")
                    // A result of 0 lets the copied update package be handled. Any other result
                    // ends the update state and reports the error code.
                    if(fileOperateData.opResult == 0) {
                        activity.saveViewModel.handlePackageFile()
                    }
                    else {
                        activity.popupViewViewModel.dataSource.sysTemUpdateState.value = false
                        ToastUtil.getErrorMsg(RetState(fileOperateData.opResult))
                    }
                }
            }
            FileOperStatus.STATUS_START.value1 -> {
                if(activity.popupViewViewModel.dataSource.sysTemUpdateState.value != true) {
                    activity.popupViewViewModel.dataSource.fileOperateState.value = true
                }
            }
        }
    }
}
