/*
 * Holds the state of a trigger settings dialog: LiveData fields for auto interval, single count,
 * external edge, pulse-width condition and sensitivity, a Compose state list of hold entries, and
 * four dropdown option lists. Each dropdown is a MediatorLiveData filled from a string-array
 * resource through MappingHelper when the ViewModel is built, and filled again whenever the
 * language LiveData emits. toggleInterval turns user text into a whole number and sends it to the
 * device API.
 */
package com.galbero.bluedamsel.dialog.trigger

import android.annotation.SuppressLint
import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.util.ToastUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.abs
import timber.log.Timber

@HiltViewModel
class TriggerViewModel @Inject constructor(@SuppressLint("StaticFieldLeak") var context: Application, utilityDataSource: UtilityDataSource) : ViewModel() {
    //触发自动间隔
    var triggerAutoInterval: MutableLiveData<Int> = MutableLiveData(400)

    //触发-单次num
    var triggerSingleCount: MutableLiveData<Int> = MutableLiveData(1)

    //触发-边沿（外触发）
    var triggerExtEdge: MutableLiveData<Int> = MutableLiveData(0)

    //触发-脉宽条件状态
    var triggerVMCState: MutableLiveData<Boolean> = MutableLiveData(false)

    //触发-脉宽极性
    var triggerVMCPolar: MutableLiveData<Int> = MutableLiveData(0)

    //触发-脉宽脉宽时间
    var triggerVMCPulseWidth: MutableLiveData<Int> = MutableLiveData(100)

    //触发-灵敏度
    var triggerAutoSensitivity: MutableLiveData<Int> = MutableLiveData(0)

    //触发-hold 时间数组
    val holdDataArray = mutableStateListOf<Triple<Int, Double, String>>()

    val interval = MutableLiveData(1)

    val triggerSourceDropDownItems: MediatorLiveData<List<Mapping>>

    val triggerHoldSensitivityDropDownItems: MediatorLiveData<List<Mapping>>

    val triggerEdgeDropDownItems: MediatorLiveData<List<Mapping>>

    val triggerPolarDropDownItems: MediatorLiveData<List<Mapping>>

    //触发下拉列表
    fun getTriggerDropDownList(resId: Int): List<Mapping> {
        return MappingHelper.getList(context, resId)
    }

    fun addHoldData(data: Triple<Int, Double, String>) {
        // Caps the list at nine entries; a tenth call is ignored without notice.
        if (holdDataArray.size < 9) {
            holdDataArray.add(data)
        }
    }

    fun clearAllData() {
        holdDataArray.clear()
    }

    fun clearLastData() {
        // The size check matters because removeLast throws NoSuchElementException on an empty
        // list.
        if (holdDataArray.size > 0) {
            holdDataArray.removeLast()
        }
    }

    fun toggleInterval(value: String) {
        Timber.d("interval:$interval")
        if (value.isNotEmpty()) {
            // A decimal entry such as "1.5" is truncated to a whole number. A negative entry
            // is sent as its magnitude, so "-50" becomes 50.
            var intervalValue = abs(value.toDouble().toInt())
            // The result code from the device call goes straight to ToastUtil.getErrorMsg.
            ToastUtil.getErrorMsg(API.triggerAutoInterval(intervalValue))
        }
    }

    init {
        triggerSourceDropDownItems = MediatorLiveData()
        // The language value passed in is ignored; the callback only rebuilds the list from the
        // resource array.
        triggerSourceDropDownItems.addSource(utilityDataSource.language) { data: Int ->
            triggerSourceDropDownItems.value = getTriggerDropDownList(
                R.array.trig_source_arr
            )
        }
        // Setting the value now means the list is filled before any observer attaches.
        triggerSourceDropDownItems.value = getTriggerDropDownList(
            R.array.trig_source_arr
        )
        // Same rebuild-on-language pattern as the source list, used here for hold sensitivity.
        triggerHoldSensitivityDropDownItems = MediatorLiveData()
        triggerHoldSensitivityDropDownItems.addSource(utilityDataSource.language) { data: Int ->
            triggerHoldSensitivityDropDownItems.value = getTriggerDropDownList(
                R.array.trig_auto_hold_sens_arr
            )
        }
        triggerHoldSensitivityDropDownItems.value = getTriggerDropDownList(
            R.array.trig_auto_hold_sens_arr
        )
        triggerEdgeDropDownItems = MediatorLiveData()
        triggerEdgeDropDownItems.addSource(utilityDataSource.language) { data: Int ->
            triggerEdgeDropDownItems.value = getTriggerDropDownList(
                R.array.trig_ext_edge_arr
            )
        }
        triggerEdgeDropDownItems.value = getTriggerDropDownList(
            R.array.trig_ext_edge_arr
        )
        // Last of the four lists; Kotlin requires every val without an initializer to be assigned
        // in init, so a new dropdown needs a declaration and a setup here.
        triggerPolarDropDownItems = MediatorLiveData()
        triggerPolarDropDownItems.addSource(utilityDataSource.language) { data: Int ->
            triggerPolarDropDownItems.value = getTriggerDropDownList(
                R.array.trig_vmc_polar_arr
            )
        }
        triggerPolarDropDownItems.value = getTriggerDropDownList(
            R.array.trig_vmc_polar_arr
        )
    }
}
