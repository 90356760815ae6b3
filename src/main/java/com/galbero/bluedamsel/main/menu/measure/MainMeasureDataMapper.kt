/*
 * Drops the Int from the triple and returns its two strings as a pair; a null triple throws
 * NullPointerException.
 */
package com.galbero.bluedamsel.main.menu.measure

internal object MainMeasureDataMapper : (Triple<Int, String, String>?) -> Pair<String, String> {
    override fun invoke(triple: Triple<Int, String, String>?): Pair<String, String> {
        return Pair(triple!!.second, triple.third)
    }
}
