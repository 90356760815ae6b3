package com.galbero.bluedamsel.dialog.utility

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * The flow, collected only while the lifecycle is at least STARTED.
 */
fun <T> Flow<T>.monitor(lifecycle: Lifecycle): Flow<T> = flowWithLifecycle(lifecycle)
