/*
 * Applies received image-save settings to the save view model's invert, colour, header and
 * overwrite states, then calls getFileList_2 after all four states are set.
 */
package com.galbero.bluedamsel

import com.blankj.utilcode.util.LogUtils
import com.galbero.protodata.ProtoData

class ProtoImageInfoCallBack(private val protoImageInfo: ProtoData.ProtoImageInfo, private val activity: MainActivity) {
    fun run() {
        LogUtils.d("saveConfig ",protoImageInfo.mDefaultFilePath)
        activity.saveViewModel.run {
            colorReverseState.value = protoImageInfo.mbImageInvert
            colorState.value = protoImageInfo.mbImageColor
            headerState.value = protoImageInfo.mbImageHeader
            fileCoverState.value = protoImageInfo.mbFileOverWrite
            getFileList_2()
        }
    }
}
