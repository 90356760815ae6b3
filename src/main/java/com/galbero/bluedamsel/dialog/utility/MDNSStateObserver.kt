/*
 * Publishes model.applyMdnsSwitch's result for each emitted switch state.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.lifecycle.MediatorLiveData

class MDNSStateObserver(
    private val data: MediatorLiveData<Boolean>,
    private val model: UtilityViewModel
) : (Boolean?) -> Unit {
    override fun invoke(state: Boolean?) {
        // Null emissions are dropped, leaving the mediator's value unchanged.
        state?.let {
            data.value = model.applyMdnsSwitch(it)
        }
    }
}
