/*
 * Device and UI helpers grouped in one object: reflective system property reads, a root shell
 * chmod, regex parsing of numbers and lowercase unit tokens from text, a device-model flag, and
 * Compose and window touch helpers. deviceModel is process-wide mutable state that starts as " ".
 * As a result, isDM858 stays false until setDeviceModel has been called with "DM858".
 */
package com.galbero.bluedamsel.util

import android.view.Window
import android.view.WindowManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.blankj.utilcode.util.ShellUtils
import java.util.regex.Pattern

object SystemUtil {

    fun getUpdateState(): String {
        return getProp("sys.galbero.upstate", "")
    }

    fun getSystemVersionDate(): String {
        return getProp("ro.build.version.incremental", "")
    }

    /**
     * Calls android.os.SystemProperties.get reflectively with "unknown" as the platform default,
     * so defaultValue is returned only when the reflective lookup throws. The return inside
     * finally means no exception leaves this method.
     */
    private fun getProp(property: String, defaultValue: String): String {
        var value = defaultValue
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java, String::class.java)
            value = get.invoke(c, property, "unknown").toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            return value
        }
    }

    /**
     * Runs chmod recursively with mode 777 through ShellUtils with the root flag set; the path is
     * quoted so that it reaches chmod as a single argument.
     */
    fun readAndWritePath(path: String) {
        ShellUtils.execCmd("chmod 777 -Rf ${shellQuote(path)}", true)
    }

    /**
     * Wraps the text in single quotes and rewrites each ' as '\'' (close, escaped quote, reopen),
     * so it's becomes 'it'\''s'.
     */
    private fun shellQuote(arg: String): String {
        return "'" + arg.replace("'", "'\\''") + "'"
    }

    /**
     * Accepts an optional minus, digits and an optional fraction with digits on both sides; "1.",
     * ".5", "+1" and "1e3" are rejected.
     */
    fun isNumber(inputStr: String?): Boolean {
        if (inputStr.isNullOrEmpty()) {
            return false
        }
        // 将数字的范围扩展到整数和浮点数（小数）
        return inputStr.matches(Regex("-?\\d+(\\.\\d+)?"))
    }

    fun getNumberFromString(numAndString: String): Double? {
        val str = numAndString.trim()
        val pattern = Pattern.compile("-?\\d+(\\.\\d+)?") // 支持负数和小数
        val matcher = pattern.matcher(str)
        var result = ""
        // The loop keeps only the last match, so "V1 3.3V" gives 3.3 and "10-5" gives -5.
        while (matcher.find()) {
            result = matcher.group()
        }
        return if (isNumber(result)) result.toDouble() else null
    }

    /**
     * Uses the same last-match parse as getNumberFromString, but returns 0.0 instead of null when
     * nothing matches.
     */
    fun getUnitNumberFromString(numAndString: String): Double {
        val str = numAndString.trim()
        val pattern = Pattern.compile("-?\\d+(\\.\\d+)?") // 支持负数和小数
        val matcher = pattern.matcher(str)
        var result = ""
        while (matcher.find()) {
            result = matcher.group()
        }
        return if (isNumber(result)) result.toDouble() else 0.0
    }

    fun getUnitFromString(numAndString: String): String {
        val str = numAndString.trim()
        // Matching is case-sensitive and the first hit wins. At each position, tokens listed
        // earlier (ma, mv, ms) beat a, v and s, so "12mv" gives "mv" while "12mV" gives "".
        val pattern = Pattern.compile("(ua|ma|\u03bca|a|mv|kv|v|m\u03c9|k\u03c9|\u03c9|mhz|khz|hz|ms|us|s|nf|\u03bcf|uf|mf)")
        val matcher = pattern.matcher(str)
        return if (matcher.find()) matcher.group() else ""
    }

    fun isDM858(): Boolean {
        return deviceModel == "DM858"
    }
    var deviceModel: String = " "
        private set

    fun setDeviceModel(model: String) {
        deviceModel = model
    }

    /**
     * 丢掉了indication效果，点击时无水波纹
     */
    fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
        // Using composed together with remember keeps one MutableInteractionSource per call site
        // across recompositions.
        clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled
        ) {
            onClick()
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touch input; passing it as both value and mask to
     * setFlags changes only that bit.
     */
    fun lock(window: Window, locked: Boolean) {
        if (locked) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
    }
}
