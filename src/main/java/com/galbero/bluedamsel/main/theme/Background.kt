/*
 * Modifier extensions giving screen areas, buttons, tabs and text their shared fills, gradients
 * and borders. Each chains onto the receiver and returns the result, so callers can append more
 * modifiers. Where background is followed by border, the border draws over the fill's edge.
 * Several read colors such as homeBackgroundColor and normalBorderColor from elsewhere in the
 * theme package.
 */
package com.galbero.bluedamsel.main.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Passing the same shape to fill and border keeps the outline on the filled corners.
 */
fun Modifier.backgroundWithBorder(
    shape: Shape,
    backgroundColor: Color,
    borderWidth: Dp,
    borderColor: Color
) = this.background(backgroundColor, shape).border(borderWidth, borderColor, shape)

/**
 * 首页背景设置
 */
fun Modifier.homeBackground(): Modifier = this.background(homeBackgroundColor)

/**
 * 功能区背景
 */
fun Modifier.functionBackground(): Modifier {
    // One shape serves both calls, so the border follows the 12dp rounded fill.
    val shape = RoundedCornerShape(12.dp)
    return this
        .background(Color.Black, shape)
        .border(1.dp, normalBorderColor, shape)
}

/**
 * 通道的刻度中间区域，网格区域背景
 */
fun Modifier.mainBackground(): Modifier =
    this.background(
        primaryBackgroundColor,
        RoundedCornerShape(5.dp)
    )

/**
 * The yellow peaks 53% down and fades to transparent at top and bottom; alpha 0.3 dims the whole
 * brush, and only the left corners are rounded.
 */
fun Modifier.measureTypeBackground(): Modifier =
    this.background(
        Brush.verticalGradient(
            0f to Color.Transparent,
            0.5300f to Color.Yellow,
            1f to Color.Transparent
        ),
        shape = RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp),
        alpha = 0.3f
    )

/**
 * Sets its own width and fills the parent's height, drawing a thin line brightest 53% down and
 * transparent at both ends.
 */
fun Modifier.verticalGradientLine(color: Color, thickness: Dp = 2.dp): Modifier =
    this
        .width(thickness)
        .fillMaxHeight()
        .background(
            Brush.verticalGradient(
                0f to Color.Transparent,
                0.5300f to color,
                1f to Color.Transparent
            )
        )

/**
 * Horizontal counterpart: fixed height, full width, brightest 53% along from the start edge.
 */
fun Modifier.horizontalGradient(color: Color, thickness: Dp = 2.dp): Modifier =
    this
        .height(thickness)
        .fillMaxWidth()
        .background(
            Brush.horizontalGradient(
                0f to Color.Transparent,
                0.5300f to color,
                1f to Color.Transparent
            )
        )

/**
 * Clicked uses black into half-transparent yellow (alpha 0x80), otherwise grey into black;
 * rounding only the left corners lets it pair with switchRightBackground as one two-part switch.
 */
fun Modifier.switchLeftBackground(clicked: Boolean = false): Modifier =
    this.background(
        if (clicked)
            Brush.verticalGradient(0f to Color.Black, 1f to Color(0x80FFFF00))
        else
            Brush.verticalGradient(0f to Color(0xFF50535B), 1f to Color.Black),
        shape = RoundedCornerShape(topStart = 5.dp, bottomStart = 5.dp)
    )

/**
 * Same brushes as switchLeftBackground but rounded on the right, so both halves must change
 * together.
 */
fun Modifier.switchRightBackground(clicked: Boolean = false): Modifier =
    this.background(
        if (clicked)
            Brush.verticalGradient(0f to Color.Black, 1f to Color(0x80FFFF00))
        else
            Brush.verticalGradient(0f to Color(0xFF50535B), 1f to Color.Black),
        shape = RoundedCornerShape(topEnd = 5.dp, bottomEnd = 5.dp)
    )

/**
 * Three-stop fill: grey, a slightly darker grey at 19.28%, then near-black, under a dark grey
 * border.
 */
fun Modifier.dropDownButtonStyle(): Modifier =
    this
        .background(
            Brush.verticalGradient(
                0f to Color(0xFF50535B),
                0.1928f to Color(0xFF4D4E54),
                1f to Color(0xFF0D0D0D)
            ),
            RoundedCornerShape(10.dp)
        )
        .border(2.dp, Color(0xFF3D3D41), RoundedCornerShape(10.dp))

/**
 * Identical fill to dropDownButtonStyle; only the border turns yellow, so edits to the gradient
 * belong in both.
 */
fun Modifier.dropDownButtonStyleSelected(): Modifier =
    this
        .background(
            Brush.verticalGradient(
                0f to Color(0xFF50535B),
                0.1928f to Color(0xFF4D4E54),
                1f to Color(0xFF0D0D0D)
            ),
            RoundedCornerShape(10.dp)
        )
        .border(2.dp, Color.Yellow, RoundedCornerShape(10.dp))

/**
 * Same upper stops as the dropdown style but fading to transparent at the bottom, with 7dp
 * corners.
 */
fun Modifier.bottomButtonStyle(): Modifier =
    this
        .background(
            Brush.verticalGradient(
                0f to Color(0xFF50535B),
                0.1928f to Color(0xFF4D4E54),
                1f to Color.Transparent
            ),
            RoundedCornerShape(7.dp)
        )
        .border(2.dp, Color(0xFF3D3D41), RoundedCornerShape(7.dp))

/**
 * Alpha 0.9 comes first, so it dims the background and border drawn after it. The clip shape
 * shapes only the border; the black fill stays rectangular. Padding is applied last, insetting
 * content 20dp from the start but not the border.
 */
fun Modifier.mainMeasureItemBackground(
    isSelected: Boolean = false,
    clip: Shape
): Modifier =
    this
        .alpha(0.9f)
        .background(color = Color.Black)
        .width(240.dp)
        .height(60.dp)
        .border(
            width = 1.dp,
            color = if (isSelected) Color.Yellow else Color(
                0xFF757575
            ),
            shape = clip
        )
        .padding(start = 20.dp)

/**
 * Selected tabs take utilityTabBackgroundColor; all others are black.
 */
fun Modifier.utilityTabBackground(isSelected: Boolean = false): Modifier =
    this.background(if (isSelected) utilityTabBackgroundColor else Color.Black)

fun Modifier.utilityContentBackground(): Modifier =
    this.background(utilityContentBackgroundColor)

/**
 * Unlike functionBackground, the border has no shape, so corners are square.
 */
fun Modifier.textBackground(): Modifier {
    return this
        .background(Color.Black)
        .border(width = 1.dp, color = normalBorderColor)
}
