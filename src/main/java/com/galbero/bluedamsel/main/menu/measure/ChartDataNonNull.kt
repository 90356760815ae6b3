/*
 * Unwraps a nullable ChartData and throws NullPointerException when it is null.
 */
package com.galbero.bluedamsel.main.menu.measure

import com.galbero.bluedamsel.data.ChartData

internal object ChartDataNonNull : (ChartData?) -> ChartData {
    override fun invoke(data: ChartData?): ChartData = data!!
}
