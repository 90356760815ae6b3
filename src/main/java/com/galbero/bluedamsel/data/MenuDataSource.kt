/*
 * Holds menu and measurement settings as MutableLiveData in a javax.inject singleton, so classes
 * injected with it share the same fields and can observe each other's changes. Each field starts
 * from a default: main measurement on, the other flags off, numeric offsets and limits at zero,
 * trigger values at zero and the math type on statistics.
 */
package com.galbero.bluedamsel.data

import androidx.lifecycle.MutableLiveData
import com.galbero.bluedamsel.cil.OperationTypeEnum
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MenuDataSource @Inject constructor() {

    val mainMeasureState = MutableLiveData(true)
    val secondMeasureState = MutableLiveData(false)
    val secondMeasureIsRowState = MutableLiveData(false)

    val mathState = MutableLiveData(false)

    val mathRelState = MutableLiveData(false)

    /**
     * Stores the enum's value1 rather than the enum constant itself.
     */
    val mathType = MutableLiveData(OperationTypeEnum.OPERATION_STATISTICS.value1)

    val db = MutableLiveData(0.0)

    val dbm = MutableLiveData(0.0)
    val relOffset = MutableLiveData(0.0)
    val pfLow = MutableLiveData(0.0)
    val pfHigh = MutableLiveData(0.0)

    val mathStatState = MutableLiveData(false)

    val mathLimitState = MutableLiveData(false)
    val mathRelativeState = MutableLiveData(false)
    val mathDBMState = MutableLiveData(false)
    val mathDBState = MutableLiveData(false)

    val trigger = MutableLiveData(0)
    val hold = MutableLiveData(false)
    val triggerState = MutableLiveData(0)

    // Set from the panel keyboard's pinyin-letter listener
    val shiftButtonState = MutableLiveData(false)
}
