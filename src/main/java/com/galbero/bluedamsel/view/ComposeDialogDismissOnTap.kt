/*
 * Tap callback that does nothing unless dismissOnBackPress is true; then it passes false to
 * queryData and resets the shared drag offset to (0, 0).
 */
package com.galbero.bluedamsel.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class ComposeDialogDismissOnTap(
    private val dismissOnBackPress: Boolean,
    private val queryData: (Boolean) -> Unit,
    private val offsetXY: MutableState<Offset>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (dismissOnBackPress) {
            queryData(false)
            // Clearing the offset removes any drag that ComposeDialogOffsetProvider would
            // otherwise apply.
            offsetXY.value = Offset(0f, 0f)
        }
    }
}
