/*
 * On release, calls queryData(false) and then resets the shared offsetXY state to Offset.Zero,
 * ignoring the release offset passed in.
 */
package com.galbero.bluedamsel.dialog.spinner

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class CS_PRESSRELEASE4(
    private val queryData: (Boolean) -> Unit,
    private val offsetXY: MutableState<Offset>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        queryData(false)
        offsetXY.value = Offset.Zero
    }
}
