/*
 * Screen layouts coded 0 to 7 in declaration order, each combining the main reading with hold,
 * bar, trend, histogram or math panes; every string field is empty, so value1 is the only data
 * each layout carries.
 */
package com.galbero.bluedamsel.cil

enum class MenuDisplayTypeEnum (
    val value1:Int,
    val value2:String,
    val pic1:String
    , val pic2:String){

    DISPLAY_MAIN_MEASURE(0, "", "", ""),   // 主测量
    DISPLAY_MM_HOLD(1, "", "", ""),       // 主测量[HOLD]
    DISPLAY_MM_SM(2, "", "", ""),         // 主测量+主测量[HOLD]
    DISPLAY_MS_BAR(3, "", "", ""),        // 主测量+条形图[HOLD]
    DISPLAY_MS_MATH(4, "", "", ""),        // 主测量+数学函数[HOLD]
    DISPLAY_MS_BAR_MATH(5, "", "", ""),      // 主测量+条形图[HOLD]+数学函数[HOLD]
    DISPLAY_MS_TREND_MATH(6, "", "", ""),  // 主测量+趋势图[HOLD]+数学函数[HOLD]
    DISPLAY_MS_HISTOGRAM_MATH(7, "", "", ""),// 主测量+柱状图[HOLD]+数学函数[HOLD]

}
