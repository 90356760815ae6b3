package com.galbero.bluedamsel.main.theme

import androidx.compose.ui.graphics.Color

/**
 * 首页背景色
 */
val homeBackgroundColor = Color.Black

/**
 * 通道的刻度中间区域，网格区域背景色
 */
val primaryBackgroundColor = Color(0xFF232323)

/**
 * The selected tab of the utility dialog, the same grey as a selected utility menu entry.
 */
val utilityTabBackgroundColor = Color(0xFF464646)

val utilityContentBackgroundColor = Color(0xFF232323)

/**
 * The border of text boxes and function areas, the value of R.color.border.
 */
val normalBorderColor = Color(0xFF5A5A5A)
