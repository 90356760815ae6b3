/*
 * Each selected service name is passed straight to the view model's toggleServiceName, holding no
 * state itself.
 */
package com.galbero.bluedamsel.dialog.utility

class LxiSettingServiceNameSelectListener(private val utilityViewModel: UtilityViewModel) :
    (String) -> Unit {

    override fun invoke(serviceName: String) {

        utilityViewModel.toggleServiceName(serviceName)
    }
}
