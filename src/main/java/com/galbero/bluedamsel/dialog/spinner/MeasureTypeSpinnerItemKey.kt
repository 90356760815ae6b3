/*
 * Reads the item at an index, so an index out of range throws, then always returns a null key.
 */
package com.galbero.bluedamsel.dialog.spinner

class MeasureTypeSpinnerItemKey(
    private val items: List<Any>,
) : Function1<Int, Any?> {

    override fun invoke(p1: Int): Any? {
        items[p1]
        return null
    }

}
