/*
 * Zero-argument callback that calls queryData with false each time it runs.
 */
package com.galbero.bluedamsel.view

private class QueryDataFalseAction(private val queryData: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        queryData(false)
    }
}
