package com.galbero.bluedamsel.data

/**
 * 选择排序方式的数据实体类
 */
data class OrderSet(
    var orderType: Int = 0
)
