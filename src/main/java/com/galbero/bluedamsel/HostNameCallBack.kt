/*
 * Logs a received host name and stores its string in the utility data source.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.data.HostName
import timber.log.Timber

/**
 * 处理host name数据回调
 */
internal fun MainActivity.applyHostName(hostName: HostName) {
    Timber.d("utilitySCPIHostName  hostName=${hostName.strHostName}")
    utilityDataSource.hostName.value = hostName.strHostName
}
