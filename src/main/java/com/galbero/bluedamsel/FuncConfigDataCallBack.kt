/*
 * Copies a received function configuration into the measurement data source and lights the panel
 * LED for its measure type. It runs a one-time bar auto-scale only when the measure type was unset
 * or has changed.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.data.FuncConfigData
import com.galbero.keyboard.PanelKeyCodeParam

internal fun MainActivity.applyFuncConfigData(funcConfigData: FuncConfigData) {
    val previousFuncIdx = measureDataSource.mainMeasureType.value
    // The old type is read before it is overwritten below. A null old type, or a different funcIdx
    // such as 2 then 3, enables auto-scale.
    val shouldAutoScale = previousFuncIdx == null || funcConfigData.funcIdx != previousFuncIdx

    measureDataSource.mainMeasureType.value = funcConfigData.funcIdx
    measureDataSource.mainMeasureRange.value = funcConfigData.rangeIdx
    measureDataSource.mainMeasureRate.value = funcConfigData.rateIdx
    measureDataSource.impedance.value = funcConfigData.dcvImpe
    measureDataSource.dcFilter.value = funcConfigData.dcFilter
    measureDataSource.resistance.value = funcConfigData.contResi
    measureDataSource.showFive.value = funcConfigData.show5

    val mainMeasureType: PanelKeyCodeParam.PanelLedEnum =
        panelKeyViewModel.getPanelLedByMeasureType(funcConfigData.funcIdx)
    panelKeyViewModel.turnOnMeasureTypeLed(mainMeasureType)

    if (shouldAutoScale) {
        graphDisplayViewModel.barAutoScaleOnce()
    }
}
