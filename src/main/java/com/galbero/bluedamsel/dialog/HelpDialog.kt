/*
 * Shows a PDF bundled in the app's assets inside a fixed 500 by 1000 dp row: showHelp picks the
 * user guide by device language, and showHelpOpenSource always shows the open-source notice. Both
 * hand a file name to PDFScreen, which wraps the PDFView widget in an AndroidView. Focus and key
 * handling go through the shared PanelKeyViewModel, so the viewer can take keys only while that
 * model reports focus mode.
 */
package com.galbero.bluedamsel.dialog

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.LogUtils
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.galbero.bluedamsel.PanelKeyViewModel

@Composable
fun showHelp() {
    Row(
        modifier = Modifier
            .width(500.dp)
            .height(1000.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val configuration = LocalConfiguration.current
        // Because remember has no key, the locale from the first composition is kept even if the
        // configuration later changes.
        val locale = remember { configuration.locales[0] }
        // Only the language code is compared, so "zh" in any region gets the ZH guide and every
        // other language gets the EN guide.
        PDFScreen(fileName = if (locale.language == "zh") "DM858_UserGuide_ZH.pdf" else "DM858_UserGuide_EN.pdf")
    }
}

@Composable
fun showHelpOpenSource() {
    Row(
        modifier = Modifier
            .width(500.dp)
            .height(1000.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        PDFScreen(fileName = "DM800_Open_Source.pdf")
    }
}

@Composable
fun PDFScreen(model: PanelKeyViewModel = viewModel(), fileName:String = "DM858_UserGuide_ZH.pdf") {
    // Until the LiveData emits, the state is false and the viewer cannot take focus.
    val availableFocus by model.isFocusMode.observeAsState(false)
    val requester = FocusRequester()

    val focusManager = LocalFocusManager.current
    AndroidView(
        modifier = Modifier
            .focusRequester(requester)
            .onFocusChanged {
            }
            .focusable(enabled = availableFocus)
            .onKeyEvent {
                // The Boolean returned by doFocusKeyEvent tells Compose whether the key event was
                // consumed.
                model.doFocusKeyEvent(it, focusManager)
            }
            .width(500.dp)
            .height(1000.dp),
        factory = { context ->
            PDFView(context, null).apply {
                // The factory runs once, when the view is first created, and the chain only starts
                // rendering when load() is called at its end.
                fromAsset(fileName)  //设置pdf文件地址
                    .enableAnnotationRendering(true) // 渲染注释
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .spacing(10)
                    .onLoad { }
                    .onPageChange { page, pageCount ->
                        //当前第几页,总页数
                    }
                    .scrollHandle(DefaultScrollHandle(context))
                    .onError {
                        //加载失败
                        LogUtils.e("onError", it.message,it.localizedMessage,it.cause)
                    }
                    .load()
            }
        },
        update = { view ->
            view.fromAsset(fileName)
        }
    )
}
