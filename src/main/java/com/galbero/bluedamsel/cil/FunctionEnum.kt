/*
 * Menu functions, each with a code from 0 to 13 in declaration order and an icon name in pic1;
 * value2 and pic2 are empty.
 */
package com.galbero.bluedamsel.cil

enum class FunctionEnum (
        val value1: Int,
        val value2: String,
        val pic1: String,
        val pic2: String) {

    /**
     * Codes match ordinals here, so inserting an entry without renumbering breaks that match for
     * any code relying on either one.
     */
    FUN_MEASURE(0, "", "ic_measure_setting", ""),
    FUN_CHART(1, "", "ic_chart_display", ""),
    FUN_MATH(2, "", "ic_math", ""),
    FUN_TRIGGER(3, "", "ic_trigger", ""),
    FUN_HOLD(4, "", "ic_start_menu_hold", ""),
    FUN_UTILITY(5, "", "ic_start_menu_system_setting", ""),
    FUN_CUSTOM_MENU(6, "", "ic_menu_add", ""),
    FUN_SECOND_MEASURE(7, "", "ic_start_menu_auxiliary_measurement", ""),
    FUN_SAVE(8, "", "ic_start_menu_storage", ""),
    FUN_PRINT_SCREEN(9, "", "ic_start_menu_print_screen", ""),
    FUN_HELP(10, "", "ic_start_menu_help", ""),
    FUN_UPDATE(11, "", "ic_start_menu_update", ""),
    FUN_REBOOT(12, "", "ic_start_menu_reboot", ""),
    FUN_SHUT_DOWN(13, "", "ic_start_menu_power", ""),

}
