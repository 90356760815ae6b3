package com.galbero.bluedamsel.dialog.utility

import androidx.compose.runtime.Composable

/**
 * The popup body is a val in an object, so every use gets the same lambda instance.
 */
object `ComposableSingletons$UtilityPopupKt` {
    /**
     * Popup content that shows the utility dialog.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        UtilityDialog2()
    }
}
