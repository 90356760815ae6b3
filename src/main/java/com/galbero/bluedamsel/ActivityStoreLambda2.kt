/*
 * Returns the held activity's view-model store, looked up on each invocation rather than at
 * construction.
 */
package com.galbero.bluedamsel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreLambda2 (private val activity : ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
