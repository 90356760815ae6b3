/*
 * Computes each grid key from the index and its entry in items.
 */
package com.galbero.bluedamsel.dialog.spinner

class MT_ITEMSKEY(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
