/*
 * Stores the typed time base in the view model as an integer. Text that is not a whole number,
 * such as empty text or "1.5", stores null.
 */
package com.galbero.bluedamsel.dialog.graphDisplay

internal class TrendParamTimeBaseInput(
    private val viewModel: GraphDisplayViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.dataSource.trendTimeBase.value = it.toIntOrNull()
    }
}
