/*
 * Runs once per handler post, reads the system update state string and publishes it to the popup
 * data source. It reposts itself every time except on an "err:" state. The BooleanRef is shared
 * with the caller, so it keeps its value across runs.
 */
package com.galbero.bluedamsel.dialog.save

import android.os.Handler

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.util.SystemUtil
import com.galbero.bluedamsel.util.ToastUtil

import kotlin.jvm.internal.Ref

/**
 * Polls the upgrade state every 500 ms and publishes its progress.
 */
class SaveViewModelUpgradeRunnable(
    private val handler: Handler,
    private val viewModel: SaveViewModel,
    private val isProcessFinish: Ref.BooleanRef
): Runnable {
    override fun run() {
        val updateState: String = SystemUtil.getUpdateState()
        // An "err:" prefix removes any pending post of this runnable and skips the repost below,
        // which ends the polling; both forbidding flags are cleared.
        if (updateState.startsWith("err:")) {
            handler.removeCallbacks(this)
            ToastUtil.showLong(updateState, "")
            viewModel.popupViewDataSource.updateState.setValue(false)
            viewModel.isForbiddenByUpgrade.setValue(false)
        } else {
            // A percentage is shown only while isProcessFinish is false, so once it is set later
            // numbers no longer overwrite the schedule text.
            if (SystemUtil.isNumber(updateState) && !isProcessFinish.element) {
                viewModel.popupViewDataSource.updateSchedule.setValue(
                    "${updateState}%"
                )
                // Only the exact string "100" sets the flag; "99" keeps updating.
                if (updateState == "100") {
                    isProcessFinish.element = true
                    // About 2000 ms after 100 is reached, this one-shot post replaces "100%" with
                    // the loading tip in parentheses.
                    handler.postDelayed(
                        fun() {
                            viewModel.popupViewDataSource.updateSchedule.setValue(
                                "(${
                                    Utils.getApp().resources.getString(R.string.text_string_update_loading_tips)
                                })"
                            )
                        },
                        2000,
                    )
                }
            }
            // The runnable reposts even after completion, so polling continues until an error
            // state arrives.
            handler.postDelayed(this, 500)
            LogUtils.d("updateUpgradeState: state= $updateState")
        }
    }
}
