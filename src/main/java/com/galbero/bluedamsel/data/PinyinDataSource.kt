/*
 * Opens PinyinIme's decoder on the raw/dict_pinyin.dat asset and looks up words for a pinyin
 * string; search returns null until PinyinIme reports it is initialized, so init must run first.
 */
package com.galbero.bluedamsel.data

import android.content.Context
import com.galbero.pinyinkeyboard.PinyinIme
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PinyinDataSource @Inject constructor() {
    fun init(context: Context) {
        PinyinIme.openDecoderFromAssets("raw/dict_pinyin.dat", context)
    }

    fun search(pinyin: String): Array<String>? {
        if (!PinyinIme.isInited()) {
            return null
        }

        return PinyinIme.searchAll(pinyin)
    }
}
