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
 * Verifies the update package, reporting progress, and installs it once verification succeeds.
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
        }, null)
        // The listener reports 100 once the file is read, before the signature is checked;
        // verifyPackage returns only after that check and throws if it fails.
        RecoverySystem.installPackage(Utils.getApp(), packageFile)
    } catch (e: Exception) {
        // Any failure clears the update state and shows a toast on the main thread.
        e.printStackTrace()
        CoroutineScope(Dispatchers.Main).launch {
            popupViewDataSource.sysTemUpdateState.setValue(false)
            ToastUtil.showShort("Error:UpdateFailed", "")
        }
    }
}
