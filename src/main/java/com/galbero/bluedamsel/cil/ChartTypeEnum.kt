/*
 * Three chart kinds (trend, histogram and bar), coded 0 to 2, with the text key held in pic1
 * rather than value2.
 */
package com.galbero.bluedamsel.cil

enum class ChartTypeEnum (
        val value1:Int,
        val value2:String,
        val pic1:String,
        val pic2:String){


    CHART_TREND(0, "", "text_string_trend", ""),
    CHART_HISTOGRAM(1, "", "text_string_histogram", ""),
    CHART_BAR(2, "", "text_string_bar_chart", ""),
}
