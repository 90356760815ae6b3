package com.galbero.bluedamsel

/**
 * Push 2328: the service has reset its configuration. The menu toggles held in MenuDataSource go
 * back to the values they start with (only the main measurement on); the service's own
 * configuration pushes bring the function, range and rate.
 */
internal fun handleConfigReset(activity: MainActivity) {
    val dataSource = activity.menuDataSource
    dataSource.mainMeasureState.value = true
    dataSource.secondMeasureState.value = false
    dataSource.mathState.value = false
    dataSource.mathStatState.value = false
    dataSource.mathLimitState.value = false
    dataSource.mathRelativeState.value = false
    dataSource.mathDBMState.value = false
    dataSource.mathDBState.value = false
    dataSource.hold.value = false
}
