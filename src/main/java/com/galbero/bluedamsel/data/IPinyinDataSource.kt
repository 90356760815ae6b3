/*
 * Declares a lookup from a pinyin string to a nullable array of strings.
 */
package com.galbero.bluedamsel.data

interface IPinyinDataSource {

    fun search(pinyin: String): Array<String>?
}
