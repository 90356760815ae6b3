/*
 * Each selected host name is passed straight to the view model's toggleHostName, holding no state
 * itself.
 */
package com.galbero.bluedamsel.dialog.utility

class LxiSettingHostNameSelectListener(private val utilityViewModel: UtilityViewModel) :
    (String) -> Unit {
    override fun invoke(hostName: String) {
        utilityViewModel.toggleHostName(hostName)
    }

}
