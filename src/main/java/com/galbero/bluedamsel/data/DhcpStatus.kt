package com.galbero.bluedamsel.data

// 动态分配ip或Auto ip设置
data class DhcpStatus(var bOn: Boolean = true)
