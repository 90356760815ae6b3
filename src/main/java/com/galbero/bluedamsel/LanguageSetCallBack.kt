/*
 * Stores a received language value, maps it to a SystemLanguage entry and turns that into a Locale
 * for the utility view model.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.cil.SystemLanguage
import com.galbero.bluedamsel.cil.getSystemLanguageFromValue1
import com.galbero.bluedamsel.data.LanguageSet
import timber.log.Timber
import java.util.Locale

internal fun MainActivity.applyLanguageSet(languageSet: LanguageSet) {
    utilityDataSource.language.value = languageSet.language
    // An unrecognised language value falls back to English.
    val languageEnum = getSystemLanguageFromValue1(languageSet.language)
        ?: SystemLanguage.LANGUAGE_ENGLISH
    Timber.d("utilitySCPILanguageChanged  language=${languageSet.language}  languageEnum=${languageEnum}")

    // zh_CN and zh_TW map to the Chinese locale constants. Any other code builds a plain Locale,
    // and a null code gives Locale("en").
    val locale = when (languageEnum.value2 ?: "en") {
        "zh_CN" -> Locale.SIMPLIFIED_CHINESE
        "zh_TW" -> Locale.TRADITIONAL_CHINESE
        else -> Locale(languageEnum.value2 ?: "en")
    }
    utilityViewModel.updateLocale(locale)
}
