/*
 * Input kinds for a keyboard, each with a numeric code and a short tag in value2; NUMBER uses -1.
 */
package com.galbero.bluedamsel.cil

enum class KeyboardInputTypeEnum (
        val value1:Int,
        val value2:String,
        val pic1:String
        , val pic2:String){

    NUMBER(-1, "number","", ""), // 数字

    Voltage(0, "voltage", "", ""),// 电压
    CURRENT(1, "current", "", ""),// 电流
    CAP(2, "cap", "",""),// 电容
    OHM(3, "ohm", "",""),// 欧姆
    IP(4, "ip", "",""),// IP

    /**
     * Codes here do not follow declaration order: CYCLE (9) comes after FREQ (10), so ordinal and
     * value1 differ.
     */
    FREQ(10, "HZ","", ""), //频率
    CYCLE(9, "CYCLE","", ""), //周期
    CONT(11, "CONT","", ""), // 通断

    NUMBER_NO_POINT(5, "number no point","", ""), // 数字(不能包含'.')
    /**
     * Shares its value2 with NUMBER_NO_POINT, so only value1 or the constant itself tells the two
     * apart.
     */
    NUMBER_NO_POS_NAV(6, "number no point","", ""), // 数字(不能包含'.', '+/-')
}
