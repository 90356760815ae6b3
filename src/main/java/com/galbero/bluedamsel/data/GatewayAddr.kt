package com.galbero.bluedamsel.data

/**
 * Description: 网关的地址
 */
data class GatewayAddr(
    var strGatewayAddr: String = "192.168.1.1"
)
