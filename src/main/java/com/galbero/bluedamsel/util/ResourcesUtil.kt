package com.galbero.bluedamsel.util

import com.galbero.bluedamsel.R

object ResourcesUtil {
    /**
     * 根据资源名称获取资源id
     *
     * @param name      资源的名称
     * @return id 资源id
     */
    fun getResourceId(name: String): Int {
        // Unknown names fall back to ic_menu_add, so a typo shows the add icon instead of failing.
        var id = R.drawable.ic_menu_add
        when (name) {
            "ic_start_menu_system_setting" -> id = R.drawable.ic_start_menu_system_setting
            "ic_start_menu_help" -> id = R.drawable.ic_start_menu_help
            "ic_start_menu_hold" -> id = R.drawable.ic_start_menu_hold
            "ic_start_menu_reboot" -> id = R.drawable.ic_start_menu_reboot
            "ic_start_menu_power" -> id = R.drawable.ic_start_menu_power
            "ic_start_menu_update" -> id = R.drawable.ic_start_menu_update
            "ic_start_menu_storage" -> id = R.drawable.ic_start_menu_storage
            "ic_start_menu_auxiliary_measurement" -> id =
                R.drawable.ic_start_menu_auxiliary_measurement
            "ic_menu_add" -> id = R.drawable.ic_menu_add
            "ic_start_menu_print_screen" -> id = R.drawable.ic_start_menu_print_screen
        }
        return id
    }

    fun getStringResourceId(name: String): Int {
        // Unknown names return -1, which is not a valid resource id. Callers must check it before
        // passing it to getString.
        var id = -1
        when (name) {
            "navigationmenu_help" -> id = R.string.navigationmenu_help
            "navigationmenu_hold" -> id = R.string.navigationmenu_hold
            "navigationmenu_null" -> id = R.string.navigationmenu_null
            "navigationmenu_storage" -> id = R.string.navigationmenu_storage
            "navigationmenu_reboot" -> id = R.string.navigationmenu_reboot
            "navigationmenu_second" -> id = R.string.navigationmenu_second
            "navigationmenu_system" -> id = R.string.navigationmenu_system
            "navigationmenu_update" -> id = R.string.navigationmenu_update
            "navigationmenu_printscreen" -> id = R.string.navigationmenu_printscreen
            "navigationmenu_shutdown" -> id = R.string.navigationmenu_shutdown
        }
        return id
    }
}
