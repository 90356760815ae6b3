/*
 * Logs the request, then calls applyLanInfo on the utility view model with false.
 */
package com.galbero.bluedamsel

import timber.log.Timber

internal fun MainActivity.applyLanInfo() {
    Timber.d("utilitySCPIApplyLanInfo")
    utilityViewModel.applyLanInfo(false)
}
