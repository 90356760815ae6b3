/*
 * Zero-argument action that sets the NSD service info's host to InetAddress.getLocalHost().
 */
package com.galbero.bluedamsel.dialog.utility

import android.net.nsd.NsdServiceInfo
import java.net.InetAddress

class ServiceInfoHostAction(private val info: NsdServiceInfo) : () -> Unit {
    override fun invoke() {
        info.host = InetAddress.getLocalHost()
    }
}
