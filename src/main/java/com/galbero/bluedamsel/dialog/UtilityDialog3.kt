/*
 * A BasePopupView2 whose composeView gets empty Compose content when it is constructed.
 */
package com.galbero.bluedamsel.dialog

import android.content.Context

class UtilityDialog3(context: Context) : BasePopupView2(context) {

    init {
        composeView.setContent {

        }
    }
}
