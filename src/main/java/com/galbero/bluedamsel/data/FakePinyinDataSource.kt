/*
 * Injectable singleton pinyin source whose search returns null for every input.
 */
package com.galbero.bluedamsel.data

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FakePinyinDataSource @Inject constructor() : IPinyinDataSource {
    override fun  search(pinyin : String) : Array<String>?{
        return null
    }
}
