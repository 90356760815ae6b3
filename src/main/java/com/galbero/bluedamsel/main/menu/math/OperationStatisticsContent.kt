/*
 * Acts as a grid content lambda: invoking it with a LazyGridScope emits one StatisticalItem for
 * each dataList string, by index and in order.
 */
package com.galbero.bluedamsel.main.menu.math

import androidx.compose.foundation.lazy.grid.LazyGridScope

internal class OperationStatisticsContent(
    private val dataList: List<String>
) : (LazyGridScope) -> Unit {

    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        // With span left null, each entry fills a single cell.
        lazyVerticalGrid.items(
            dataList.size,
            span = null,
        ) { index ->
            StatisticalItem(
                dataList[index]
            )
        }
    }
}
