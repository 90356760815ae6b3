/*
 * Waits 1.2 seconds, then kills adbd and restarts it, both as root.
 */
package com.galbero.bluedamsel.util

import com.blankj.utilcode.util.ShellUtils
import kotlinx.coroutines.delay

suspend fun restartAdbDelayed() {
    delay(1200)
    ShellUtils.execCmd("killall adbd", true)
    ShellUtils.execCmd("/bin/adbd -D > /dev/null", true)
}
