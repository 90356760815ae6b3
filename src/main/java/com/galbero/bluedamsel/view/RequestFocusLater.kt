/*
 * Requests focus for the given requester when called from a coroutine scope.
 */
package com.galbero.bluedamsel.view

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.requestFocusLater(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
