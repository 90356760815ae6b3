package com.galbero.bluedamsel.dialog.spinner

class CS_ITEMSTYPE(
    private val items: List<Any>
) : (Int) -> Any? {
    // Items carry no content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException before null is returned.
        items[index]
        return null
    }
}
