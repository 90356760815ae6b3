/*
 * Current ranges from 100μA to 10A in tenfold steps, plus AUTO, which takes -1 so that the fixed
 * ranges run from 0 to 5.
 */
package com.galbero.bluedamsel.cil

enum class CurrentRangeEnum (
    val value1:Int,
    val value2:String,
    val pic1:String
    , val pic2:String){
    CURRENT_AUTO(-1, "AUTO", "", ""),
    CURRENT_100UA(0, "100μA", "", ""),
    CURRENT_1MA(1, "1mA", "", ""),
    CURRENT_10MA(2, "10mA", "", ""),
    CURRENT_100MA(3, "100mA", "", ""),
    CURRENT_1A(4, "1A", "", ""),
    CURRENT_10A(5, "10A", "", ""),
}
