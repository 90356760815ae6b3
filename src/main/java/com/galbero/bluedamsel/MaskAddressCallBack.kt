/*
 * Logs a received mask address and passes its string to the utility view model.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.data.MaskAddr
import timber.log.Timber

internal fun MainActivity.applyMaskAddress(maskAddress: MaskAddr) {
    Timber.d("utilitySCPIMaskSet, $maskAddress")
    utilityViewModel.toggleMask(maskAddress.strMaskAddr)
}
