/*
 * Unwraps a nullable FileChartData and throws NullPointerException when the value is null.
 */
package com.galbero.bluedamsel.main.menu.measure

import com.galbero.bluedamsel.data.FileChartData

internal object FileChartDataNonNull : (FileChartData?) -> FileChartData {
    override fun invoke(data: FileChartData?): FileChartData = data!!
}
