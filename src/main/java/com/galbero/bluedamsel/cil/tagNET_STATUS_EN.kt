/*
 * Network connection states, each with an integer code from 0 to 9, an uppercase English label in
 * value2 and a Chinese description in pic1, with pic2 empty for every state.
 */
package com.galbero.bluedamsel.cil

enum class tagNET_STATUS_EN(val value1: Int, val value2: String, val pic1: String, val pic2: String) {
    NET_STATUS_UNLINK(0, "DISCONNECTED", "网络无连接", ""),
    NET_STATUS_CONNECTED(1, "CONNECTED", "网络已连接", ""),
    NET_STATUS_INIT(2, "INIT", "网络初始化", ""),
    NET_STATUS_UNBOUND(3, "UNBOUND", "网络未绑定", ""),
    NET_STATUS_IPCONFLICT(4, "IP CONFLICT", "网络IP冲突", ""),
    NET_STATUS_BUSY(5, "BUSY", "网络繁忙", ""),
    NET_STATUS_CONFIGURED(6, "CONFIGURED", "网络已配置", ""),
    NET_STATUS_DHCP_FAILED(7, "DHCP FAILED", "DHCP分配失败", ""),
    NET_STATUS_INVALID_IP(8, "INVALID IP", "无效的IP", ""),
    NET_STATUS_IP_LOSE(9, "IP LOSE", "当前IP地址失效", ""),
}
