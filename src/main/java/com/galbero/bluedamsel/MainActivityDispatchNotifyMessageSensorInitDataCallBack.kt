/*
 * Copies one SensorInitData into the activity's measureDataSource values, one field per value,
 * then asks measureViewModel to rebuild its custom sensor list. Only the temperature fields for
 * the kind named by data.sensorTempType are written, so the fields of the other temperature kinds
 * keep their earlier values.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.cil.SensorMeasureTypeEnum
import com.galbero.bluedamsel.cil.SensorTempType
import com.galbero.bluedamsel.cil.getSensorMeasureTypeEnumFromValue1
import com.galbero.bluedamsel.data.SensorInitData
import timber.log.Timber

class MainActivityDispatchNotifyMessageSensorInitDataCallBack(private val data: SensorInitData,
                                                              private val activity: MainActivity) {
    operator fun invoke() {
        Timber.d("sensorConfig  ${data}")
        activity.measureDataSource.sensorTempOrCustom.value =
            data.sensorTempOrCustom;
        activity.measureDataSource.sensorTempUnitStr.value = data.sensorTempUnit
        activity.measureDataSource.sensorCustomName.value = data.sensorName;
        activity.measureDataSource.sensorMeasureTypeValue.value =
            data.sensorCustomFunc;
        // The unit comes from the enum entry matching sensorCustomFunc; when the lookup returns
        // null, SENS_TYPE_DCV's value2 is used instead, so this value is always set.
        activity.measureDataSource.sensorMeasureTypeUnit.value =
            (getSensorMeasureTypeEnumFromValue1(data.sensorCustomFunc)
                ?: SensorMeasureTypeEnum.SENS_TYPE_DCV).value2

        activity.measureDataSource.sensorTempType.value =
            data.sensorTempType;
        // Each branch compares against a kind's value1; a sensorTempType matching none of the
        // three writes nothing here, leaving the TC, RTD and thermistor fields unchanged.
        when (data.sensorTempType) {
            SensorTempType.SENS_TEMP_TC.value1 -> {
                activity.measureDataSource.sensorTempTCType.value =
                    data.sensorType;
            }
            SensorTempType.SENS_TEMP_RTD.value1 -> {
                // Stored as a Boolean: true only when sensorTempFunc equals TYPE_OHM4's value1,
                // false for any other function value.
                activity.measureDataSource.sensorTempRTDConnType.value =
                    data.sensorTempFunc == MeasureTypeEnum.TYPE_OHM4.value1;
                activity.measureDataSource.sensorTempRTDType.value =
                    data.sensorType;
            }
            SensorTempType.SENS_TEMP_THERM.value1 -> {
                activity.measureDataSource.sensorTempThermConnType.value =
                    data.sensorTempFunc == MeasureTypeEnum.TYPE_OHM4.value1;
                activity.measureDataSource.sensorTempThermType.value =
                    data.sensorType;
            }
        }
        activity.measureDataSource.sensorShowMeasurement.value =
            data.sensorDisplayValue;
        activity.measureDataSource.sensorCustomUnitSwitch.value =
            data.sensorCustomUnitSwitch;
        activity.measureDataSource.sensorCustomizeUnit.value =
            data.sensorCustomUnit;
        // Called last, after every value above has been written.
        activity.measureViewModel.refreshSensorCustomList()
    }
}
