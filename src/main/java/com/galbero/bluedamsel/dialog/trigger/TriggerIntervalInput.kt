/*
 * Passes interval text that SystemUtil.isNumber accepts to the view model, and ignores any text it
 * rejects.
 */
package com.galbero.bluedamsel.dialog.trigger

import com.galbero.bluedamsel.util.SystemUtil

class TriggerIntervalInput(private val triggerViewModel: TriggerViewModel) : Function1<String, Unit> {

    override fun invoke(value: String) {
        if (SystemUtil.isNumber(value)) {
            // Every "ms" is removed before the text reaches toggleInterval.
            triggerViewModel.toggleInterval(value.replace("ms", ""))
        }
    }

}
