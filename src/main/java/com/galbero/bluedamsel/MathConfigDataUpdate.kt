/*
 * Copies a math configuration snapshot into the activity's menu state holders. When the limit
 * function is both selected and switched on, it also publishes the low and high pass/fail bounds
 * as text for the measurement view.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.cil.OperationTypeEnum
import com.galbero.bluedamsel.data.math.MathConfigData
import com.galbero.bluedamsel.data.math.MathLimitData

/**
 * apply math config data update
 */
internal fun applyMathConfigData(activity: MainActivity, mathConfigData: MathConfigData) {
    activity.menuDataSource.mathState.value = mathConfigData.mathSwitch
    activity.menuDataSource.mathRelState.value = mathConfigData.relState
    activity.menuDataSource.mathType.value = mathConfigData.mathFunc
    activity.menuDataSource.pfHigh.value = mathConfigData.pfHigh
    activity.menuDataSource.pfLow.value = mathConfigData.pfLow
    activity.menuDataSource.db.value = mathConfigData.db
    activity.menuDataSource.dbm.value = mathConfigData.dbm
    activity.menuDataSource.relOffset.value = mathConfigData.relOffset
    // Limit bounds are refreshed only in this case; otherwise the previous mathLimitData value is
    // left unchanged.
    if (mathConfigData.mathFunc == OperationTypeEnum.OPERATION_LIMIT.value1 && mathConfigData.mathSwitch) {
        activity.measureDataSource.mathLimitData.value = MathLimitData(
            mathConfigData.pfLow.toString(),
            mathConfigData.pfHigh.toString()
        )
    }
}
