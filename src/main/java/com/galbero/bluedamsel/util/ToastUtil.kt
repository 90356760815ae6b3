package com.galbero.bluedamsel.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.galbero.bluedamsel.App
import com.galbero.bluedamsel.cil.RetState

/**
 * Toasts from any thread: each one is handed to the main thread as a ToastParam. The second text
 * of showShort/showLong, when not empty, is shown on a line of its own under the first.
 */
object ToastUtil {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Shows the message of an error state; a state without error shows nothing. */
    @JvmStatic
    fun getErrorMsg(retState: RetState) {
        if (retState.hasError())
            showShort(retState.getErrorMsg(retState.errorCode), "")
    }

    @JvmStatic
    fun showShort(@StringRes resId: Int) = showShort(App.getStringById(resId), "")

    @JvmStatic
    fun showShort(text: String, detail: String) = show(ToastParam(null, join(text, detail), Toast.LENGTH_SHORT))

    @JvmStatic
    fun showLong(@StringRes resId: Int) = showLong(App.getStringById(resId), "")

    @JvmStatic
    fun showLong(text: String, detail: String) = show(ToastParam(null, join(text, detail), Toast.LENGTH_LONG))

    private fun join(text: String, detail: String) = if (detail.isEmpty()) text else "$text\n$detail"

    private fun show(param: ToastParam) {
        mainHandler.post { Toast.makeText(App.mApp, param.text, param.duration).show() }
    }
}
