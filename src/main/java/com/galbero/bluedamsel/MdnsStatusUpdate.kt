/*
 * Logs an mDNS status update and stores its on/off flag in the utility state.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.data.MdnsStatus

import timber.log.Timber

/**
 * apply mdns status update
 */
internal fun applyMdnsStatus(mdnsStatus: MdnsStatus, activity: MainActivity) {
    Timber.d("utilitySCPIMDNSSet  bOn=${mdnsStatus.bOn}")
    activity.utilityDataSource.mDNSState.value = mdnsStatus.bOn
}
