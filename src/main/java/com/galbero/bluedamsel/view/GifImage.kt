/*
 * Shows loading.gif in a GifSurfaceView hosted through AndroidView, and calls stop on it whenever
 * the view model's splash flag is not true.
 */
package com.galbero.bluedamsel.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel

import com.galbero.bluedamsel.PanelKeyViewModel

@Composable
fun GifImage(
    modifier: Modifier = Modifier,
    model:PanelKeyViewModel= viewModel()
) {
    // The state is null until the LiveData emits, and null also counts as not true.
    val splashSwitch by model.splashFlag.observeAsState()
    // The factory builds the view once; update reruns whenever splashSwitch changes, because it
    // reads that state.
    AndroidView(factory = { context ->
        //创建GifSurfaceView并设置其属性
        GifSurfaceView(context, "loading.gif").apply {
            //  设置图片加载后是否显示在整个界面的最上面
            setZOrderOnTop(true)
        }
    },
        modifier = modifier,
        update = {
            if (splashSwitch!=true)
                it.stop()
        }

    )
}
