/*
 * Logs the reset request and calls toggleReset on the utility view model with false.
 */
package com.galbero.bluedamsel

import timber.log.Timber

internal fun MainActivity.applyLxiReset() {
    Timber.d("utilitySCPIResetLanInfo")
    utilityViewModel.toggleReset(false)
}
