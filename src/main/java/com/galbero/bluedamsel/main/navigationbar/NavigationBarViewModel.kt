/*
 * Holds the current trigger status in a mutable LiveData seeded with TRIG_AUTO, and derives from
 * it a read-only LiveData of display strings for observers.
 */
package com.galbero.bluedamsel.main.navigationbar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.galbero.bluedamsel.cil.TrigStatusEnum
import javax.inject.Inject

class NavigationBarViewModel @Inject constructor() : ViewModel() {

    val _trigStatus = MutableLiveData<TrigStatusEnum>(TrigStatusEnum.TRIG_AUTO)
    /**
     * Every branch, the else included, yields the status's own value2, so the result is always
     * it.value2; it recomputes each time _trigStatus changes while observed.
     */
    val trigStatus: LiveData<String> = _trigStatus.map {
        when (it) {
            TrigStatusEnum.TRIG_AUTO -> TrigStatusEnum.TRIG_AUTO.value2
            TrigStatusEnum.TRIG_SINGLE -> TrigStatusEnum.TRIG_SINGLE.value2
            TrigStatusEnum.TRIG_EXT -> TrigStatusEnum.TRIG_EXT.value2
            TrigStatusEnum.TRIG_HOLD -> TrigStatusEnum.TRIG_HOLD.value2
            TrigStatusEnum.TRIG_STOPPED -> TrigStatusEnum.TRIG_STOPPED.value2
            else -> it.value2
        }
    }

    fun saveTrigStatus(trigStatusEnum: TrigStatusEnum) {}
    fun updateTrigStatus(trigStatusEnum: TrigStatusEnum) {}
}
