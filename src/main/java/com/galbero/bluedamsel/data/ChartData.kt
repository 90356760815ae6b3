/*
 * Holds one chart curve's state: its axis bounds, grid steps and units, its timing values, and its
 * sample values with cached screen offsets for drawing.
 */
package com.galbero.bluedamsel.data

import androidx.compose.ui.geometry.Offset
import java.util.concurrent.CopyOnWriteArrayList

/**
 * points is a CopyOnWriteArrayList, so readers iterate a snapshot while another thread appends;
 * offsetYList is a plain ArrayList with no such guarantee.
 */
data class ChartData(
    var count: Int,
    /**
     *  曲线刷新中的时间
     */
    var time: Double,
    /**
     * 曲线的Y轴基础坐标
     */
    var vertMin: Double = 0.0,
    var vertMax: Double = 0.0,
    var vertGrid: Double = 0.0,
    var vertUnit: String = "",
    /**
     * 曲线的X轴基础坐标
     */
    var horMin: Double = 0.0,
    var horMax: Double = 0.0,
    var horGrid: Double = 0.0,
    var horUnit: String = "",
    var isRecent: Boolean = true,
    /**
     * 该曲线刷新的当前时间
     */
    var currentTime: Long = 0L,

    /** 当前曲线点集合 */
    var points: CopyOnWriteArrayList<Double> = CopyOnWriteArrayList(),
    /** 缓存的主线轨迹点 */
    var offsetYList: ArrayList<Offset> = arrayListOf()
) {
}
