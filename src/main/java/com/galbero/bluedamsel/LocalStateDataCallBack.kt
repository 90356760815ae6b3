/*
 * Copies a received local-state flag into the utility data source and into the panel key touch
 * state, logging any exception instead of throwing.
 */
package com.galbero.bluedamsel

import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.data.LocalStateData
import com.galbero.bluedamsel.util.ToastUtil

internal fun MainActivity.applyLocalStateData(localStateData: LocalStateData) {
    try {
        utilityDataSource.localState.value = localStateData.local
        // A toast shows only when the state goes from false to true and splashFlag is false. A
        // null state or flag does not equal false, so no toast shows.
        if (
            panelKeyViewModel.touchScreenAndPanelKeyState.value == false
            && localStateData.local
            && panelKeyViewModel.splashFlag.value == false
        ) {
            ToastUtil.showShort(R.string.inf_touch_panel_key_unlocked)
        }
        panelKeyViewModel.touchScreenAndPanelKeyState.value = localStateData.local
    } catch (e: Exception) {
        LogUtils.e("onLocalStateDataCallBack:" + e.message)
    }
}
