package com.galbero.bluedamsel.data

// 文件操作结构体
data class FileOperateData(
        var opType: Int = 0,
        var opStatus: Int = 0,
        var opResult: Int = 0,
)
