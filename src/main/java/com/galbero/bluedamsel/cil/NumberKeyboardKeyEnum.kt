/*
 * Keys of a numeric keypad: digits whose value1 equals the digit, followed by point, sign,
 * backspace, clear and enter, coded 10 to 14.
 */
package com.galbero.bluedamsel.cil

enum class NumberKeyboardKeyEnum(
    val value1: Int,
    @get:JvmName("value2")
    val value2: String,
    val pic1: String,
    val pic2: String) {

    NUM_0(
        0,
        "0",
        "", ""),
    NUM_1(
        1,
        "1",
        "", ""),
    NUM_2(
        2,
        "2",
        "", ""),
    NUM_3(
        3,
        "3",
        "", ""),
    NUM_4(
        4,
        "4",
        "", ""),
    NUM_5(
        5,
        "5",
        "", ""),
    NUM_6(
        6,
        "6",
        "", ""),
    NUM_7(
        7,
        "7",
        "", ""),
    NUM_8(
        8,
        "8",
        "", ""),
    NUM_9(
        9,
        "9",
        "", ""),
    /**
     * The non-digit keys continue the code sequence, so value1 still equals the ordinal.
     */
    POINT(
        10,
        ".",
        "", ""),
    POS_NAV(
        11,
        "±",
        "", ""),
    BACKSPACE(
        12,
        "backspace",
        "", ""),
    CLEAR(
        13,
        "clear",
        "", ""),
    /**
     * The semicolon after this last constant ends the entry list so that the function below can
     * follow.
     */
    ENTER(
        14,
        "enter",
        "", "");

    /**
     * The JvmName on value2 renames its JVM getter to value2(), so this explicit getValue2() does
     * not clash with it.
     */
    fun getValue2(): String = value2
}
