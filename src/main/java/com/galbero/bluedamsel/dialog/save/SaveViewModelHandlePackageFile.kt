package com.galbero.bluedamsel.dialog.save

import android.os.RecoverySystem

import com.blankj.utilcode.util.Utils
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.util.ToastUtil

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Verifies the update package, reporting progress, and installs it once verification reaches 100%.
 */
suspend fun SaveViewModel.handlePackageFile(packageFile: File) {
    try {
        // The listener runs on the verifying thread, so progress text is posted to
        // Dispatchers.Main.
        RecoverySystem.verifyPackage(packageFile, { p ->
            CoroutineScope(Dispatchers.Main).launch {
                popupViewDataSource.sysTemUpdateSchedule.setValue(
                    Utils.getApp().resources.getString(R.string.inf_firmware_correct)
                            + " " + p + "%"
                )
            }
            // Installation starts inside the listener when p reaches 100, not after verifyPackage
            // returns.
            if(p == 100) {
                RecoverySystem.installPackage(Utils.getApp(), packageFile)
            }
        }, null)
    } catch (e: Exception) {
        // Any failure clears the update state and shows a toast on the main thread.
        e.printStackTrace()
        CoroutineScope(Dispatchers.Main).launch {
            popupViewDataSource.sysTemUpdateState.setValue(false)
            ToastUtil.showShort("Error:UpdateFailed", "")
        }
    }
}
