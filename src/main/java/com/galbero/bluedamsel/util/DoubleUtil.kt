/*
 * Extension functions on Double that pick which decimal digit an input UI should focus on, do
 * arithmetic through BigDecimal built from each value's string form, and render a value with a
 * unit suffix. getUISelectDigit measures how far a chosen digit lies from getDefaultSelectDigit's
 * result and moves an index in a format string by that many digit characters.
 */
package com.galbero.bluedamsel.util

import java.math.BigDecimal
import java.math.MathContext
import kotlin.math.abs

/**
 * 取得默认关注位,规则如下:
 * 1.正整数,取最高位
 * 2.0.1 -> -1; 0.01 -> -2且其他规则以此类推...
 */
fun Double.getDefaultSelectDigit():Int{
    val absNum = abs(this)
    when{
        absNum == 0.0 -> return 0
        // toInt truncates, so 999.9 counts as three integer digits and gives 2, the power of ten
        // of its leading digit.
        absNum >= 1.0 -> return integerLength() - 1
        else -> {
            // 非科学计数法的字符串,自带 . 位
            val plainStr = BigDecimal(absNum.toString()).toPlainString()
            val valueLength = plainStr.length

            // Starts at -1 for the first place after the point, and the loop starts at index 2 to
            // skip "0.". For 0.005, two '0's lower it to -3, then '5' stops the loop.
            var digit = -1
            //小于1
            for(index in 2 until valueLength){
                // 是不是关注0位
                if(plainStr[index] == '0'){
                    digit --
                }else{
                    break
                }
            }
            return digit
        }
    }
}

/**
 * 两个参数需要一起才能确定,
 * FormatStr 以最大的数据为准(protocol中UpperLimit - lowerLimit)
 * 通常都需要依照实际需求,确定初始值
 *
 * @param selectDigit 初始化默认关注digit,取值建议在[getDefaultSelectDigit]取得规则上调整
 */
fun Double.getUISelectDigit(formatStr:String,selectDigit:Int):Int{
    // 默认关注位
    val userSelectDigit = selectDigit
    // A positive difference moves the focus left toward higher digits, and a negative one moves it
    // right. For example, value 0.05 (default -2) with selectDigit 0 gives 2.
    val minus = userSelectDigit - this.getDefaultSelectDigit()
    //前缀0是否取值有效的判定
    var valid = false
    // format 字符串 , 关注位坐标
    var formatIndex = formatStr.getFirstNonZeroDigit(valid)
    //取前N位
    if(minus > 0){
        //需要向前寻找的digit个数
        val prefixDigit = minus
        //当前找到digit个数
        var currentPrefixDigit = 0

        val startIndex = formatIndex - 1
        // Only digit characters count toward the goal, but formatIndex steps over every character,
        // so a '.' is passed without using a step. For example, formatIndex 3 in "12.34" with
        // minus 1 visits '.', then '2', and returns 1.
        for(index in startIndex downTo 0){
            if(currentPrefixDigit == prefixDigit){
                return formatIndex
            }
            if("${formatStr[index]}".matches(Regex("[0-9]"))){
                currentPrefixDigit ++
            }
            formatIndex -- // 实时更新formatIndex

        }
        // 裕度不足时取关注位
        if(currentPrefixDigit == prefixDigit){
            // Reached when the last needed digit was at index 0, because the count is only checked
            // at the start of the next iteration.
            return formatIndex
        }

        // 裕度不足时最左边为关注位
        formatIndex -= minus -currentPrefixDigit
    }else if(minus < 0){
        //minus 负数,说明 默认关注位所 长度不够,需要转入format 整数位
        //需要向右寻找的digit个数
        val suffixDigit = abs(minus)
        //当前找到digit个数
        var currentSuffixDigit = 0
        val startIndex = formatIndex + 1
        for(index in startIndex until formatStr.length){
            if(currentSuffixDigit == suffixDigit){
                return formatIndex
            }
            if("${formatStr[index]}".matches(Regex("[0-9]"))){
                currentSuffixDigit ++
            }
            formatIndex ++ // 实时更新formatIndex
        }
        // 裕度不足时取关注位
        if(currentSuffixDigit == suffixDigit){
            return formatIndex
        }
        // 裕度不足时最右边为关注位
        formatIndex += suffixDigit - currentSuffixDigit
    }
    return formatIndex
}


fun Double.integerLength(): Int =
    "${abs(this.toInt())}".length

/**
 * 加
 */
infix fun Double.plusByBigDecimal(b: Double):Double{
    // Building from toString() keeps the short decimal form, so 0.1 plusByBigDecimal 0.2 gives 0.3
    // instead of 0.30000000000000004. The sum is still rounded back to a Double.
    return (BigDecimal(toString()) + BigDecimal(b.toString())).toDouble()
}

/**
 * 减
 */
infix fun Double.minusByBigDecimal(b: Double):Double{
    return (BigDecimal(toString()) - BigDecimal(b.toString())).toDouble()
}

/**
 * 乘
 */
infix fun Double.multiplyByBigDecimal(b: Double):Double{
    return (BigDecimal(toString()) * BigDecimal(b.toString())).toDouble()
}

/**
 * 除
 */
infix fun Double.divideByBigDecimal(b: Double):Double{
    // The quotient is rounded to DECIMAL128 precision, so 1.0 / 3.0 works; divide throws
    // ArithmeticException when b is 0.
    return BigDecimal(toString()).divide(BigDecimal(b.toString()), MathContext.DECIMAL128).toDouble()
}

fun Double.convertToString(unit: String): String{
    val valueStr = NumberFormat().default().setSIRefer(
        when{
            // The checks run in order, so a unit containing both "s" and "A" takes MILLI.
            unit.contains("V") || unit.contains("s")  ->{
                SI.MILLI //电压、时间:毫
            }
            unit.contains("A") ->{
                SI.MICRO//电流:微
            }
            unit.contains("F") ->{
                SI.NANO//电容
            }
            else -> {
                SI.NONE
            }
        }
        ).convert(this)


    // Keeps the first unitList entry found inside unit, in unitList order, or "" when none
    // matches.
    val resultUnit = mutableListOf<String>().apply {
        unitList.forEach {
            if(unit.contains(it)){
                this.add(it)
            }
        }
    }.firstOrNull()?: ""
    return "$valueStr${resultUnit}"
}
