/*
 * Supplies view-model creation extras from the optional producer, calling it anew on every
 * invocation, else the activity's defaults.
 */
package com.galbero.bluedamsel

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasLambda18 (
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The activity defaults are used only when no producer was passed in, since the producer's
        // own result is non-null.
        return  extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
