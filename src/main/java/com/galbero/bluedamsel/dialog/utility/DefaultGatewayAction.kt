/*
 * Suspends while forwarding the gateway string to the data source's toggleDefaultGateway.
 */
package com.galbero.bluedamsel.dialog.utility

suspend fun defaultGatewayAction(model: UtilityViewModel, defaultGateway: String) {
    model.utilityDataSource.toggleDefaultGateway(defaultGateway)
}
