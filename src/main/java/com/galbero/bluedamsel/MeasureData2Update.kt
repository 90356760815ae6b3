/*
 * Publishes the secondary reading to the measurement view as a range, value and unit triple.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.data.MeasureData2

/**
 * apply measure data 2 update
 */
internal fun applyMeasureData2(activity: MainActivity, measureData2: MeasureData2) {
    activity.measureDataSource.secondMeasureData.value =
        Triple(measureData2.range, measureData2.value, measureData2.unit)
}
