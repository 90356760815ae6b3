/*
 * Draws a browser-style tab strip joined to a content panel as background shapes behind any
 * Compose content. ComposeTabsContent does all its geometry in one drawWithContent pass. It first
 * fills the selected tab merged with the panel body, then fills the other visible tabs, then
 * strokes a single outline path, and only then draws the child content on top. It never draws tab
 * labels, so the caller's content must place its own labels at the same tab width and height. The
 * preview does this with a row of 120 by 41 dp boxes whose clicks change a remembered selected
 * index.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbero.bluedamsel.R

/**
 * @Description 绘制类似浏览器的tabs
 * */
@Composable
fun ComposeTabsContent(
    tabWidth: Dp = 120.dp,
    tabHeight: Dp = 41.dp,
    borderColor: Color = Color.Yellow,
    selectedColor: Color = Color(0xFF232323),
    unselectedColor: Color = Color.Transparent,
    selectedIndex: Int = 0,
    tabList: List<String>,
    content: @Composable BoxScope.() -> Unit
) {
    // The Box fills all available space, so the drawn panel spans the whole area the parent
    // allows, and the tab strip occupies only its top tabHeight.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawWithContent {
                val w: Float = this.size.width
                val h: Float = this.size.height

                // Every rounded corner below is a cubic curve whose first control point equals the
                // current point and whose second sits at the sharp corner. That gives an
                // approximate round of this radius rather than a true arc.
                val cornerRadius = 2.5f.dp.toPx()
                val tabWidthPx = tabWidth.toPx()
                val tabHeightPx = tabHeight.toPx()
                // The four corner points below are inset by this 1 dp, which equals the stroke
                // width used at the end. A stroke spreads half its width on each side of the path,
                // so it stays inside the Box. Left X and top Y both equal borderWidth, so the
                // rightTop and leftBottomed names share those coordinates.
                val borderWidth = 1f.dp.toPx()

                //1. 边框左上左上角
                val rightTopStartX = 0f + borderWidth
                val rightTopStartY = 0f + borderWidth
                //2. 边框右上角
                val rightTopEndX: Float = w - borderWidth
                val rightTopEndY: Float = 0f + borderWidth
                //3. 边框右下角
                val rightBottomedX: Float = w - borderWidth
                val rightBottomedY: Float = h - borderWidth
                //4. 边框左下角
                val leftBottomedX: Float = 0f + borderWidth
                val leftBottomedY: Float = h - borderWidth

                // Counts only tabs that fit completely, rounding down. For example, at density 2 a
                // 1000 px wide box with 240 px tabs gives 4. Tabs at or beyond this index are
                // neither filled nor outlined.
                val showMaxTab = (w / tabWidthPx).toInt()

                //绘制被选中的tab
                val selectedTabStartX = rightTopStartX + selectedIndex * tabWidthPx
                // At density 2 with selectedIndex 2, the selected tab spans x from 2 + 480 = 482
                // to 722. Its top is at y = 2 and its bottom at y = 2 + 82 = 84.
                val selectedTabEndX = rightTopStartX + (selectedIndex + 1) * tabWidthPx
                //选中后绘制的路径
                val selectedPath = Path()
                selectedPath.apply {
                    // A visible selected tab is traced as one outline with the panel: rounded top
                    // corners, then down its right side to the tab bottom line. From there the
                    // path runs around the panel body, so the tab and body fill as a single shape
                    // with no seam.
                    if (selectedIndex < showMaxTab) {
                        //移动起始位置
                        moveTo(selectedTabStartX, rightTopStartY + cornerRadius)
                        cubicTo(
                            selectedTabStartX,
                            rightTopStartY + cornerRadius,
                            selectedTabStartX,
                            rightTopStartY,
                            selectedTabStartX + cornerRadius,
                            rightTopStartY,
                        )
                        lineTo(selectedTabEndX - cornerRadius, rightTopEndY)
                        cubicTo(
                            selectedTabEndX - cornerRadius,
                            rightTopEndY,
                            selectedTabEndX,
                            rightTopEndY,
                            selectedTabEndX,
                            rightTopEndY + cornerRadius,
                        )
                        lineTo(selectedTabEndX, rightTopEndY + tabHeightPx)
                    } else {
                        // When the selected tab does not fit, the path starts at the panel's
                        // top-right on the tab bottom line, so only the body is filled.
                        moveTo(rightBottomedX - cornerRadius, rightTopEndY + tabHeightPx)
                    }
                    //右上角绘制圆角
                    lineTo(rightBottomedX - cornerRadius, rightTopEndY + tabHeightPx)
                    cubicTo(
                        rightBottomedX - cornerRadius, rightTopEndY + tabHeightPx,
                        rightBottomedX, rightTopEndY + tabHeightPx,
                        rightBottomedX, rightTopEndY + tabHeightPx + cornerRadius,
                    )
                    // From here the right edge, bottom and left edge of the panel are traced
                    // clockwise, each corner rounded by the same radius.
                    lineTo(rightBottomedX, rightBottomedY - cornerRadius )

                    //右下角绘制圆角
                    cubicTo(
                        rightBottomedX, rightBottomedY - cornerRadius,
                        rightBottomedX, rightBottomedY,
                        rightBottomedX - cornerRadius, rightBottomedY,
                    )

                    lineTo(leftBottomedX + cornerRadius, leftBottomedY)
                    cubicTo(
                        leftBottomedX + cornerRadius, leftBottomedY,
                        leftBottomedX, leftBottomedY,
                        leftBottomedX, leftBottomedY - cornerRadius
                    )
                    //左上角绘制圆角
                    if (selectedIndex == 0) {
                        // With the first tab selected, the panel's left edge continues straight up
                        // into that tab's left side and ends at the start point. Filling closes
                        // the open contour back to its start, so no explicit close is needed.
                        lineTo(leftBottomedX, rightTopEndY + cornerRadius)
                    } else {
                        // When any other tab is selected, the panel's top-left corner is rounded
                        // into the tab bottom line instead of rising to the top.
                        lineTo(leftBottomedX, rightTopEndY + tabHeightPx + cornerRadius)
                        cubicTo(
                            leftBottomedX, rightTopEndY + tabHeightPx + cornerRadius,
                            leftBottomedX, rightTopEndY + tabHeightPx,
                            leftBottomedX + cornerRadius, rightTopEndY + tabHeightPx,
                        )
                        // The path then runs along the tab bottom line to the selected tab and up
                        // its left side to the start point. If the selected tab is hidden, the
                        // fill's implicit close joins back to the top-right start along that same
                        // line.
                        if (selectedIndex < showMaxTab) {
                            lineTo(selectedTabStartX, rightTopEndY + tabHeightPx)
                            lineTo(selectedTabStartX, rightTopEndY + cornerRadius)
                        }
                    }
                }

                //填充选中页面的颜色
                drawPath(
                    path = selectedPath,
                    color = selectedColor
                )

                //未选中的tab的颜色填充, 第一个没有选中的tab
                val unselectedPath = Path()
                // All unselected visible tabs are added as separate contours to one Path, so a
                // single drawPath fills them all in unselectedColor. That color defaults to
                // transparent.
                tabList.forEachIndexed { index, _ ->
                    if (selectedIndex != index && index < showMaxTab) {
                        // The first tab is handled apart because, when it is not selected, the
                        // selected path rounds the panel's top-left corner away. This tab's shape
                        // dips one corner radius below the tab bottom at its left edge, which
                        // covers that rounded-off sliver.
                        if (index == 0){
                            unselectedPath.apply {
                                val tabStartX = leftBottomedX + 0
                                //移动起始位置
                                moveTo(tabStartX, rightTopStartY + cornerRadius)
                                cubicTo(
                                    tabStartX, rightTopStartY + cornerRadius,
                                    tabStartX, rightTopStartY,
                                    tabStartX + cornerRadius, rightTopStartY,
                                )
                                val tabEndX = tabStartX + tabWidthPx
                                lineTo(tabEndX - cornerRadius, rightTopEndY)
                                cubicTo(
                                    tabEndX - cornerRadius, rightTopEndY,
                                    tabEndX, rightTopEndY,
                                    tabEndX, rightTopEndY + cornerRadius,
                                )
                                lineTo(tabEndX, rightTopEndY +  tabHeightPx)
                                // The path stops short of the left edge by the corner radius. The
                                // curve that follows bends down to the left edge one radius below
                                // the tab bottom, and the final lineTo climbs back up.
                                lineTo(tabStartX + cornerRadius, rightTopEndY + tabHeightPx)

                                cubicTo(
                                    tabStartX + cornerRadius, rightTopEndY + tabHeightPx,
                                    tabStartX, rightTopEndY + tabHeightPx,
                                    tabStartX, rightTopEndY + tabHeightPx + cornerRadius,
                                )

                                lineTo(tabStartX, rightTopEndY + cornerRadius)
                            }
                        }else{
                            // Every later unselected tab is a plain rectangle with rounded top
                            // corners. Its left side overlaps the previous tab's right side.
                            val tabStartX = leftBottomedX + index * tabWidthPx
                            unselectedPath.apply {
                                //移动起始位置
                                moveTo(tabStartX, rightTopStartY + cornerRadius)
                                cubicTo(
                                    tabStartX, rightTopStartY + cornerRadius,
                                    tabStartX, rightTopStartY,
                                    tabStartX + cornerRadius, rightTopStartY,
                                )
                                val tabEndX = tabStartX + tabWidthPx
                                lineTo(tabEndX - cornerRadius, rightTopEndY)
                                cubicTo(
                                    tabEndX - cornerRadius, rightTopEndY,
                                    tabEndX, rightTopEndY,
                                    tabEndX, rightTopEndY + cornerRadius,
                                )
                                lineTo(tabEndX, rightTopEndY +  tabHeightPx)
                                lineTo(tabStartX, rightTopEndY + tabHeightPx)
                                lineTo(tabStartX, rightTopEndY + cornerRadius)
                            }
                        }

                    }
                }
                //未选中的tab填充颜色
                drawPath(
                    path = unselectedPath,
                    color = unselectedColor
                )

                //绘制矩形边框路径
                val path = Path()
                // Each visible tab contributes a moveTo, its rounded top and its right side down
                // to the tab bottom line. Each tab's left side is the previous tab's right side.
                // The first tab's left side comes from the panel outline's left edge drawn later.
                tabList.forEachIndexed { index, _ ->
                    if (index < showMaxTab){
                        val tabStartX = leftBottomedX + index * tabWidthPx
                        path.apply {
                            //移动起始位置
                            moveTo(tabStartX, rightTopStartY + cornerRadius)
                            cubicTo(
                                tabStartX, rightTopStartY + cornerRadius,
                                tabStartX, rightTopStartY,
                                tabStartX + cornerRadius, rightTopStartY,
                            )

                            lineTo(tabStartX + tabWidthPx - cornerRadius, rightTopEndY)
                            cubicTo(
                                tabStartX + tabWidthPx - cornerRadius, rightTopEndY,
                                tabStartX + tabWidthPx, rightTopEndY,
                                tabStartX + tabWidthPx, rightTopEndY + cornerRadius,
                            )

                            lineTo(tabStartX + tabWidthPx, rightTopEndY + tabHeightPx)
                        }
                    }
                }
                // This continues from the last visible tab's bottom-right corner, drawing the tab
                // bottom line to the right edge and then around the panel. It assumes the loop
                // above ended the current contour at that corner.
                path.lineTo(rightBottomedX - cornerRadius, rightTopEndY + tabHeightPx)
                path.cubicTo(
                    rightBottomedX - cornerRadius, rightTopEndY + tabHeightPx,
                    rightBottomedX, rightTopEndY + tabHeightPx,
                    rightBottomedX, rightTopEndY + tabHeightPx + cornerRadius,
                )
                path.lineTo(rightBottomedX, rightBottomedY - cornerRadius)

                //右下角绘制圆角
                path.cubicTo(
                    rightBottomedX, rightBottomedY - cornerRadius,
                    rightBottomedX, rightBottomedY,
                    rightBottomedX - cornerRadius, rightBottomedY,
                )

                path.lineTo(leftBottomedX + cornerRadius, leftBottomedY)
                path.cubicTo(
                    leftBottomedX + cornerRadius, leftBottomedY,
                    leftBottomedX, leftBottomedY,
                    leftBottomedX, leftBottomedY - cornerRadius
                )
                // The left edge runs all the way up to the first tab's top corner, so it also
                // serves as that tab's left side.
                path.lineTo(leftBottomedX, rightTopEndY + cornerRadius)

                // The tab bottom line under the tabs is drawn with a gap under the selected tab,
                // which leaves it open into the panel. With the first tab selected, the line runs
                // only from that tab's right side to the end of the visible tabs.
                if (selectedIndex == 0) {
                    path.moveTo(leftBottomedX + tabWidthPx, rightTopEndY + tabHeightPx)
                    path.lineTo(leftBottomedX + minOf(tabList.size, showMaxTab) * tabWidthPx, rightTopEndY + tabHeightPx)
                } else {
                    path.moveTo(leftBottomedX, rightTopEndY + tabHeightPx + cornerRadius)
                    path.cubicTo(
                        leftBottomedX, rightTopEndY + tabHeightPx + cornerRadius,
                        leftBottomedX, rightTopEndY + tabHeightPx,
                        leftBottomedX + cornerRadius, rightTopEndY + tabHeightPx,
                    )
                    // Indices are clamped to showMaxTab so the line never runs past the visible
                    // tabs. With showMaxTab 3, four tabs and selectedIndex 2, the line runs from
                    // the rounded corner to x = 2 + 2 * tabWidth and restarts at 2 + 3 * tabWidth.
                    // With selectedIndex 5, both ends clamp to 3, so there is no gap.
                    path.lineTo(leftBottomedX + minOf(selectedIndex, showMaxTab) * tabWidthPx, rightTopEndY + tabHeightPx)
                    path.moveTo(
                        leftBottomedX + minOf(selectedIndex + 1, showMaxTab) * tabWidthPx,
                        rightTopEndY + tabHeightPx
                    )
                    path.lineTo(leftBottomedX + minOf(tabList.size, showMaxTab) * tabWidthPx, rightTopEndY + tabHeightPx)
                }

                // This stroke width matches borderWidth, which is what keeps the outline inside
                // the Box bounds.
                drawPath(
                    path = path,
                    color = borderColor,
                    style = Stroke(width = 1f.dp.toPx())
                )

                // Drawing content last puts the caller's labels and page content above the fills
                // and outline.
                drawContent()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Content is laid out at the top-start corner and is not offset for the tab strip.
        // Anything meant for the panel body must add its own top offset of about tabHeight.
        content()
    }
}


@Preview
@Composable
fun ComposeTabContentPreview() {
    // Holds the selected index across recompositions. Changing it recomposes ComposeTabsContent
    // with the new selectedIndex, and the drawing lambda then uses that value.
    var selectedTabIndex by remember {
        mutableStateOf(0)
    }
    val tabList = listOf("第一页", "第二页", "第三页", "第四页")
    // Black replaces the transparent default so the unselected tabs are visible against the
    // selected tab's dark fill.
    ComposeTabsContent(
        unselectedColor = Color.Black,
        selectedIndex = selectedTabIndex,
        tabList = tabList
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.height(41.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each label box is 120 by 41 dp to match the default tabWidth and tabHeight, so
                // box index i sits over tab i. Clicking a box makes that tab the selected one.
                tabList.forEachIndexed { index, title ->
                    Box(
                        modifier = Modifier
                            .size(120.dp, 41.dp)
                            .clickable { selectedTabIndex = index  },
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Each label is centered in its box and limited to one line, so long
                        // titles do not wrap into the panel.
                        Text(
                            text = title,
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(id = R.color.white),
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                        )
                    }
                }

            }
        }
    }
}
