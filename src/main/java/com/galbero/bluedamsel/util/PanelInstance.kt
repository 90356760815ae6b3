/*
 * Keeps one PanelKeyViewModel per PanelInstance, fetched lazily through Compose's viewModel() on
 * the first getInstance call, and also holds a mutable longtime value.
 */
package com.galbero.bluedamsel.util

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel

class PanelInstance {


    private var instance: PanelKeyViewModel? = null


    /**
     * This must be called during composition. After the first call, the cached model is returned
     * without calling viewModel() again.
     */
    @Composable
    fun getInstance(): PanelKeyViewModel? {
        if (instance == null) {
            // The lock is the class object, which all PanelInstance objects share.
            synchronized(PanelKeyViewModel::class.java) {
                if (instance == null) {
                    instance = viewModel<PanelKeyViewModel>()
                }
            }
        }
        return instance
    }

    var longtime: Long = 0


}
