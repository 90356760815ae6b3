/*
 * Spreads one received TriggerConfigData across the activity's state: auto hold and trigger source
 * go into menuDataSource, and the auto-interval, external-edge, sensitivity, single-sample and VMC
 * settings go into triggerViewModel.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.data.TriggerConfigData

class MainActivityDispatchNotifyMessageTriggerConfigDataCallBack(private val activity: MainActivity,
                                                                 private val triggerConfigData: TriggerConfigData) {
    operator fun invoke() {
        activity.menuDataSource.hold.value =
            triggerConfigData.autoHold;
        activity.triggerViewModel.triggerAutoInterval.value =
            triggerConfigData.autoInte;
        activity.triggerViewModel.triggerExtEdge.value =
            triggerConfigData.extEdge;
        activity.triggerViewModel.triggerAutoSensitivity.value =
            triggerConfigData.holdSens;
        activity.menuDataSource.trigger.value =
            triggerConfigData.trigSrc;
        activity.triggerViewModel.triggerSingleCount.value =
            triggerConfigData.singleSample;
        activity.triggerViewModel.triggerVMCPulseWidth.value =
            triggerConfigData.vmcPlusWidth;
        activity.triggerViewModel.triggerVMCPolar.value =
            triggerConfigData.vmcPolar;
        activity.triggerViewModel.triggerVMCState.value =
            triggerConfigData.vmcStat;
        // Runs after every assignment above, so any of the new values it reads are already in
        // place.
        activity.panelKeyViewModel.runHoldAndSingleLed()
    }
}
