/*
 * Logs an order-type update and stores its order type in the utility state.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.data.OrderSet

import timber.log.Timber

/**
 * apply order set update
 */
internal fun applyOrderSet(orderSet: OrderSet, activity: MainActivity) {
    Timber.d("utilityOrderSet, $orderSet")
    activity.utilityDataSource.orderType.value = orderSet.orderType
}
