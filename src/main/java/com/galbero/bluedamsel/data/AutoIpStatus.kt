package com.galbero.bluedamsel.data

// 静态ip或Auto ip设置
data class AutoIpStatus(var bOn: Boolean = true)
