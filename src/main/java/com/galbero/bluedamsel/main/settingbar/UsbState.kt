/*
 * Enumerates USB connection states, including UNKNOWN beside connected and disconnected.
 */
package com.galbero.bluedamsel.main.settingbar

enum class UsbState {
    UNKNOWN,CONNECTED,DISCONNECTED
}
