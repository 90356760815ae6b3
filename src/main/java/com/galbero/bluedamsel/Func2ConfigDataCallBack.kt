package com.galbero.bluedamsel

import com.galbero.bluedamsel.data.Func2ConfigData

/**
 * The secondary function as the instrument reports it: on/off, and while on its type and range.
 * An off report keeps the last type, so the secondary dialog still shows it.
 */
internal fun MainActivity.applyFunc2ConfigData(func2ConfigData: Func2ConfigData) {
    menuDataSource.secondMeasureState.value = func2ConfigData.funcState
    if (func2ConfigData.funcState) {
        measureDataSource.secondMeasureType.value = func2ConfigData.funcIdx
        measureDataSource.secondMeasureRange.value = func2ConfigData.rangeIdx
    }
}
