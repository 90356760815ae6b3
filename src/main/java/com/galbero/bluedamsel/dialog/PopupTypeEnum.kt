/*
 * Names popup kinds, each carrying a distinct Int code from 0 to 3.
 */
package com.galbero.bluedamsel.dialog

enum class PopupTypeEnum(val type: Int) {
    NORMAL(0),
    SHUT_DOWN(1),
    REBOOT(2),
    SYSTEM_UPDATE(3)
}
