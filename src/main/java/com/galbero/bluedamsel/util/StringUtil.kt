/*
 * Extension helpers that normalise file names and parse or trim numeric text, mostly strings that
 * carry a value with a unit. convertToDouble and getSI first require exactly one entry of
 * NumberFormat().default().getUnitList() to appear in the string. They then strip that unit and
 * pass the remaining suffix to SI.get. The other helpers work only on the receiver or on their
 * argument.
 */
package com.galbero.bluedamsel.util

import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.pow
import timber.log.Timber

/**
 * The result depends only on filePath: an empty path stays empty, and otherwise a leading '/' is
 * added if it is missing, so "a/b" becomes "/a/b".
 */
fun String.handleFilePathFirstChar(filePath: String): String {
    return filePath.let {
        if (it.isEmpty()) "" else {
            if (it[0] != '/') "/$it" else it
        }
    }
}

/**
 * The time is appended only when isNotAddTime is false, giving names such as "log-HH-mm-ss"
 * formatted in the default locale.
 */
fun String.handleAppendCurTime(fileName: String, isNotAddTime: Boolean): String {
    return if (!isNotAddTime) {
        fileName + "-" + SimpleDateFormat(
            "HH-mm-ss",
            Locale.getDefault()
        ).format(System.currentTimeMillis())
    } else {
        fileName
    }
}
/**
 * Returns the position of the first character in '1'..'9', negated when isDesc is set, so "0.05"
 * gives 3, or -3 with isDesc. With no such digit it falls back to the dot index minus one, so
 * "00.0" gives 1, while "0" and "" give 0.
 */
fun String.getFirstNonZeroDigit(isDesc: Boolean): Int {
    var digitCount = 0
    for (char in this) {
        val isDigit = char in '1'..'9'
        if (isDigit) {
            return digitCount
        }
        digitCount += if (isDesc) {
            -1
        } else {
            1
        }
    }

    val dotIndex = this.indexOf('.')
    return if (dotIndex == -1) {
        0
    } else {
        (dotIndex - 1).takeIf {
            it >= 0
        } ?: 0
    }
}
/**
 * Truncates rather than rounds: "3.14159" with '.' and 2 keeps index+1+2 = 4 characters, giving
 * "3.14". Strings without the symbol, or already short enough, come back unchanged.
 */
fun String.keepDecimalDigit(splitSymbol: Char, keepDecimalDigit: Int): String {
    if (keepDecimalDigit <= 0) {
        return this
    }

    val index = this.indexOfFirst() {
        it == splitSymbol
    }
    if (index == -1) {
        return this
    }

    val length = index + 1 + keepDecimalDigit
    return if (length >= this.length) {
        this
    } else {
        this.substring(0, length)
    }
}

fun String.convertToDouble(): Double {
    val result = NumberFormat().default().run {
        getUnitList().filter {
            this@convertToDouble.contains(it)
        }
    }

    // Zero or several matching units fall back to the plain numeric part, or 0.0 if there is none;
    // commas are not stripped on this path.
    if (result.size != 1) {
        return NumberFormat().default().run {
            if (getData(this@convertToDouble).isNotEmpty()) {
                getData(this@convertToDouble).toDouble()
            } else {
                0.0
            }
        }
    }

    val dataStr = NumberFormat().default().run {
        getSuffix(this@convertToDouble.replace(result.first(), ""))
    }.let {
        if (it.contains('K')) {
            it.replace('K', 'k')
        } else {
            it
        }
    }
    val si = SI.get(dataStr)
    val dataStr2 = NumberFormat().default().run {
        getData(this@convertToDouble).replace(",", "")
    }
    return if (dataStr2.isNotEmpty()) {
        // Each unit shifts the exponent by a fixed number of steps of three. With si.scale 1 and
        // unit "A" the factor is 10^((1+2)*3) = 10^9.
        dataStr2.toDouble() * when (result.first()) {
            "\u03a9" -> 10.0.pow(si.scale * 3)
            "s" -> 10.0.pow((si.scale + 1) * 3)
            "A" -> 10.0.pow((si.scale + 2) * 3)
            "V" -> 10.0.pow((si.scale + 1) * 3)
            "F" -> 10.0.pow((si.scale + 3) * 3)
            else -> 10.0.pow(si.scale * 3)
        }
    } else {
        0.0
    }
}

fun String.getUnitPart(): String {
    return NumberFormat().default().getSuffix(this)
}

fun String.getDigitalPart(): String {
    return NumberFormat().default().getData(this)
}

fun String.getSI(): SI {
    val result = NumberFormat().default().run {
        getUnitList().filter {
            this@getSI.contains(it)
        }
    }

    // A missing or ambiguous unit yields SI.NONE; on every other call, Timber.e below logs the
    // input at error level.
    if (result.size != 1) {
        return SI.NONE
    }

    Timber.e("textStr:$this")
    val dataStr = NumberFormat().default().run {
        getSuffix(this@getSI.replace(result.first(), ""))
    }
    return SI.get(dataStr)
}
