/*
 * Initializes the given keyboard manager, then opens the pinyin decoder from the asset file
 * raw/dict_pinyin.dat, passing the activity.
 */
package com.galbero.bluedamsel

import com.galbero.keyboard.KeyboardManage
import com.galbero.pinyinkeyboard.PinyinIme

class MainActivityInitKeyboardManager(private val keyboardManagerInstance: KeyboardManage,
                                      private val activity: MainActivity) {
    operator fun invoke() {
        keyboardManagerInstance.init()
        PinyinIme.openDecoderFromAssets("raw/dict_pinyin.dat", activity)
    }
}
