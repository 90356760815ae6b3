/*
 * Decimal separator choice with codes 0 and 1, where only value1 carries data.
 */
package com.galbero.bluedamsel.cil

enum class DecimalTypeEnum (
        val value1:Int,
        val value2:String,
        val pic1:String
        , val pic2:String){

    TYPE_COMMA(0, "", "", ""), // 逗号
    TYPE_DOT(1, "", "", ""),   // 点
}
