/*
 * Turns a Double into a scaled number followed by the prefixes string of an SI value. The input is
 * split into a power of base and a remainder, then the power is shifted by siRefer and clamped
 * between minSI and maxSI. The result is printed through one shared DecimalFormat. The
 * builder-style setters change this shared state, so every later convert call uses it, and convert
 * itself can rewrite the pattern when pattern generation or digit-select mode is on. After
 * formatting, optional steps add leading zeros, insert a separator in the fraction and truncate to
 * maxLength, and only then are the prefixes appended.
 */
package com.galbero.bluedamsel.util

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log
import kotlin.math.pow

class NumberFormat(_refer: SI = DEFAULT_SI_REFER,
                   _base: Double = DEFAULT_BASE,
                   _pattern: String = DEFAULT_PATTERN) {

  companion object {
    private val DEFAULT_SI_REFER = SI.NONE

    /**
     * Each exponent step multiplies or divides by this value, so 1000.0 gives steps of a thousand.
     */
    private const val DEFAULT_BASE = 1000.0

    private const val DEFAULT_PATTERN = "0.00"

    private const val DEFAULT_ENABLE_DIGIT_SELECT_MODE = false

    // 是否根据显示范围生成显示格式
    private const val DEFAULT_GENERATE_PATTERN = false

    private const val DEFAULT_SELECT_DIGIT = 0

    private val DEFAULT_MINIMUM_SI = SI.YOCTO

    private val DEFAULT_MAXIMUM_SI = SI.YOTTA

    private const val DEFAULT_PATTERN_REFER = 0x00

    /**
     * Zero means subMaxLength does no truncation.
     */
    private const val DEFAULT_MAX_LENGTH = 0

    const val DEFAULT_SPLIT_SYMBOL = ""

  }

  private var isDigitSelectMode = DEFAULT_ENABLE_DIGIT_SELECT_MODE

  private var generatePattern = DEFAULT_GENERATE_PATTERN

  private var maxLength = DEFAULT_MAX_LENGTH
    set(value) {
      // Negative lengths are stored as 0, which turns truncation off.
      field = if (value <= 0) {
        0
      } else {
        value
      }
    }

  private var siRefer = _refer

  private var minSI = DEFAULT_MINIMUM_SI

  private var maxSI = DEFAULT_MAXIMUM_SI

  private var base = _base

  private var selectDigit = DEFAULT_SELECT_DIGIT

  private var patternRefer = DEFAULT_PATTERN_REFER

  /**
   * The setter reapplies the pattern to format, so a change takes effect on the next convert. The
   * initializer sets the backing field without calling the setter, which is why format can be
   * declared further down.
   */
  private var pattern = _pattern
    set(value) {
      field = value
      format.applyPattern(value)
    }

  private val format = DecimalFormat(pattern).apply {
    // Ties round toward zero, e.g. 0.125 with "0.00" prints 0.12.
    roundingMode = RoundingMode.HALF_DOWN
  }

  private var splitSymbol = DEFAULT_SPLIT_SYMBOL

  /**
   * Matches an optionally signed integer or decimal number and is used by getData.
   */
  private val dataPattern = "[-+]?\\d+(?:\\.\\d+)?".toRegex()

  /**
   * Matches any character other than ASCII letters and μ ° % / Ω. getSuffix deletes these matches.
   */
  private val suffixPattern = Pattern.compile("[^a-zA-Zμ°%/Ω]")

  /**
   * Only the listed settings are reset; isDigitSelectMode and selectDigit keep their values.
   */
  fun default(): NumberFormat {
    siRefer = DEFAULT_SI_REFER
    minSI = DEFAULT_MINIMUM_SI
    maxSI = DEFAULT_MAXIMUM_SI
    base = DEFAULT_BASE
    pattern = DEFAULT_PATTERN
    generatePattern = DEFAULT_GENERATE_PATTERN
    patternRefer = DEFAULT_PATTERN_REFER
    maxLength = DEFAULT_MAX_LENGTH
    splitSymbol = DEFAULT_SPLIT_SYMBOL
    return this
  }

  /**
   * Setting a digit also turns digit-select mode on, which both convert and extractLogAndData
   * check.
   */
  fun setSelectDigit(offset: Int): NumberFormat {
    selectDigit = offset
    enableDigitSelectMode(true)
    return this
  }

  fun enableDigitSelectMode(enable: Boolean): NumberFormat {
    isDigitSelectMode = enable
    return this
  }

  fun setSIRefer(refer: SI): NumberFormat {
    siRefer = refer
    return this
  }

  fun setMinSI(si: SI): NumberFormat {
    minSI = si
    return this
  }

  fun setMaxSI(si: SI): NumberFormat {
    maxSI = si
    return this
  }

  fun setBase(base: Double): NumberFormat {
    this.base = base
    return this
  }

  /**
   * An invalid pattern makes DecimalFormat throw IllegalArgumentException from the setter.
   */
  fun setPattern(pattern: String): NumberFormat {
    this.pattern = pattern
    return this
  }

  fun enableGeneratePattern(enable: Boolean): NumberFormat {
    generatePattern = enable
    return this
  }

  fun setPatternRefer(refer: Int): NumberFormat {
    patternRefer = refer
    return this
  }

  fun setMaxLength(maxLength: Int): NumberFormat {
    this.maxLength = maxLength
    return this
  }

  /**
   * 设置千位分隔符
   * @param symbol String
   */
  fun setSplitSymbol(symbol: String) {
    splitSymbol = symbol
  }

  /**
   * Order matters here. prepareFormatConfig may replace the pattern, so it must run before
   * format.format. Truncation happens before the prefixes are appended, so the suffix is never
   * cut.
   */
  fun convert(input: Double): String {
    val dataAndSI = extractDataAndSI(input)
    prepareFormatConfig(dataAndSI.first, dataAndSI.second)
    val format: String = if (isDigitSelectMode) {
      // In digit-select mode, the zeros counted by getZeroLength are put in front of the formatted
      // number.
      val zeroLength = getZeroLength(dataAndSI)
      if (zeroLength > 0) {
        val preZero = "0".repeat(zeroLength)
        preZero + format.format(dataAndSI.first)
      } else {
        format.format(dataAndSI.first)
      }
    } else {
      format.format(dataAndSI.first)
    }

    return if (splitSymbol.isEmpty()) {
      subMaxLength(format, dataAndSI.second.prefixes, maxLength)
    } else {
      subMaxLength(addSplitSymbol(format, splitSymbol), dataAndSI.second.prefixes, maxLength)
    }
  }

  private fun getZeroLength(dataAndSI: Pair<Double, SI>): Int {
    // This counts the selected digit relative to the chosen SI step, e.g. selectDigit 4 at scale 1
    // gives 1.
    val offsetDigit = selectDigit - 3 * dataAndSI.second.scale

    val dataIntegerLength = dataAndSI.first.integerLength()
    // selectDigitt代表某一位，也是整型位数，要把21.981这种转为正确integerLength
    val zeroGap = offsetDigit + 1 - dataIntegerLength

    // With zeroGap 1, one zero is added only when offsetDigit is not a multiple of 3 (offsetDigit
    // 4 gives 1, offsetDigit 3 gives 0). Larger gaps add offsetDigit % 3 zeros.
    val r = when {
      zeroGap <= 0 -> {
        0
      }

      zeroGap == 1 -> {
        if (offsetDigit % 3 == 0) 0 else 1
      }

      else -> {
        offsetDigit % 3
      }
    }
    return r
  }

  /**
   * Maps a digit index to its thousand-power step; negative indices are shifted
   * so that they round down to the lower step.
   */
  private fun getDigitCarry(digit: Int): Int {
    var resDigit = digit
    // Subtracting 2 turns truncating division into floor division: -1 gives -1, -3 gives -1 and -4
    // gives -2, while 5 gives 1.
    if (resDigit < 0) {
      resDigit -= 2
    }
    val carry = resDigit / 3
    return carry
  }

  private fun prepareFormatConfig(data: Double, si: SI) {
    // The generated pattern is set first, so in digit-select mode the decimal-length check extends
    // the generated pattern.
    if (generatePattern) {
      setPattern(generatePattern(si, patternRefer))
    }

    if (isDigitSelectMode) {
      setPattern(checkDataDecimalLengthAndRegeneratePattern(data))
    }
  }

  /*
      Extends the pattern with zeros when the data has more decimal digits
      than the pattern is long.
 */
  private fun checkDataDecimalLengthAndRegeneratePattern(data: Double): String {
    // Example: data 2.12345 against pattern "0.00" gives a decimal length of 5, a pattern length
    // of 4 and a gap of 1, so the pattern becomes "0.000".
    val tempList = data.toString().split(".")
    val decimalLength = tempList[1].length
    val patternDecimalLength = pattern.length
    val gap = decimalLength - patternDecimalLength
    if (gap > 0) {
      return pattern + "0".repeat(gap)
    }
    return pattern
  }

  fun extractLogAndData(input: Double): Pair<Int, Double> {
    var log: Int
    var data: Double

    // No scaling happens for zero, for inputs in [1, base), or when minSI is SI.NONE and
    // maxSI.scale is not above it. Negative inputs always fall outside the range check.
    if (input == 0.0 || (input >= 1.0 && input < base) || (minSI.scale >= maxSI.scale && minSI == SI.NONE)) {
      log = SI.NONE.scale
      data = input
    } else {
      // With base 1000, 2500000 gives log 2 and data 2.5, and 0.0025 gives log -1 and data 2.5.
      log = floor(log(abs(input), base)).toInt()
      val divisor = base.pow(log)
      // base.pow(log) can underflow to 0.0 for very negative exponents. In that case data becomes
      // 0.0 instead of dividing by zero.
      data = if (divisor == 0.0) {
        0.0
      } else {
        input.divideByBigDecimal(divisor)
      }
    }

    // If the selected digit's thousand step is above the input's own step, the data moves up by
    // the difference. For example, one step divides by 1000 and adds 1 to log.
    if (isDigitSelectMode) {
      val curSelectDigitOffset = input.getDefaultSelectDigit()
      val carrySelect = getDigitCarry(selectDigit)
      val carryDigit = getDigitCarry(curSelectDigitOffset)

      val rankOffset = carrySelect - carryDigit
      if (rankOffset > 0) {
        data = data.divideByBigDecimal(10.0.pow(rankOffset * 3))
        log += rankOffset
      }
    }

    return Pair(log, data)
  }

  private fun extractDataAndSI(input: Double): Pair<Double, SI> {
    val dataAndLog = extractLogAndData(input)
    // siRefer.scale shifts the exponent before clamping.
    val newLog = dataAndLog.first + siRefer.scale

    var newData = dataAndLog.second

    // Out-of-range exponents are clamped and the lost steps are folded back into the data. For
    // example, with base 1000, newLog 10 and a maxSI.scale of 8, data is multiplied by 1000000.
    when {
      newLog < minSI.scale -> {
        newData *= base.pow(newLog - minSI.scale)
      }

      newLog > maxSI.scale -> {
        newData *= base.pow(newLog - maxSI.scale)
      }
    }

    return Pair(
      newData, SI.get(
        when {
          newLog < minSI.scale -> {
            minSI.scale
          }

          newLog > maxSI.scale -> {
            maxSI.scale
          }

          else -> {
            newLog
          }
        }
      )
    )
  }

  /**
   * Only the part after the dot is grouped, three characters at a time from its left, so 1.234567
   * with "," becomes 1.234,567. Text without a dot is returned unchanged.
   */
  fun addSplitSymbol(data: String, symbol: String): String {
    val regex = "(.{3})".toRegex() // 匹配每三位的组合
    val dataSplit = data.split(".")
    if (dataSplit.size <= 1) {
      return data
    }
    var result = dataSplit[1].replace(regex, "$1$symbol")

    if (result.endsWith(symbol)) {
      result = result.substring(0, result.length - 1)
    }
    if (dataSplit.isEmpty()) {
      return ""
    }
    return "${dataSplit[0]}.${result}"
  }

  private fun subMaxLength(data: String, suffix: String, maxLength: Int): String {
    if (maxLength <= 0) {
      return data + suffix
    }
    return if (data.length > maxLength) {
      data.substring(0, maxLength) + suffix
    } else {
      data + suffix
    }
  }

  fun generatePattern(si: SI, refer: Int): String {
    // The number of digits after the point is |si.scale * 3 - refer|. Scale -1 with refer 0 gives
    // "0.000", and scale 0 with refer 0 gives "0".
    val scale = si.scale * 3 - refer
    return if (scale != 0) {
      "0.${"0".repeat(abs(scale))}"
    } else {
      "0"
    }
  }

  /*
  extract the numeric part of a converted string
   */
  fun getData(convert: String): String {
    // Returns the first number found, e.g. "-12.5mV" gives "-12.5", or an empty string if there is
    // none.
    val digitMatch = dataPattern.find(convert)
    digitMatch?.let {
      return digitMatch.value
    }
    return ""
  }

  fun getSuffix(convert: String): String {
    // Strips every character outside the allowed unit set, so "-12.5 mV" gives "mV".
    val matcher = suffixPattern.matcher(convert)
    return matcher.replaceAll("")
  }

  fun getUnitList(): List<String> = unitList

}
