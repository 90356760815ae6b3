/*
 * Pairs an indexed measured value and unit with a relative value and unit, keeping algorithm and
 * segSign observable through LiveData.
 */
package com.galbero.bluedamsel.data

import androidx.lifecycle.MutableLiveData

data class SensorRefDataItem(
    var index: Int,
    var measuredValue: Double,
    var measuredUnit: String,
    var relativeValue: Double,
    var relativeUnit: String,
    var algorithm: MutableLiveData<Int>,
    var segSign: MutableLiveData<Boolean>
)
