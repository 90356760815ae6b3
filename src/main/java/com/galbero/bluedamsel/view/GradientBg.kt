/*
 * Fills the modifier's area with a three-stop vertical gradient. The outer stops are ARGB ints
 * with no alpha byte, so they are fully transparent and only the middle stop is opaque.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

//自定义Compose组件：界面背景
@Composable
fun GradientBg(modifier: Modifier) {
    //设置背景的渐变效果
    val brush = Brush.verticalGradient(
        listOf(Color(0xF1E504),Color(0xFFFFFF00),Color(0xF1E504)),
    )
    //使用画布进行画笔渲染(该色)
    Canvas(modifier = modifier) {
        //绘制矩形
        drawRect(brush)
    }
}
/**
 * Previews the background at 30% opacity.
 */
@Preview
@Composable
fun GradientBgPreview(){
    //透明度控制
    GradientBg(Modifier.alpha(0.3f))
}
