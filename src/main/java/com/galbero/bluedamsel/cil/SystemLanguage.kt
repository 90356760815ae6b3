/*
 * Lists UI languages with a numeric code in value1 and a locale tag in value2; most tags are
 * two-letter language codes, while both Chinese variants add a region, as zh_CN and zh_TW.
 */
package com.galbero.bluedamsel.cil

enum class SystemLanguage(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String,
) {
    LANGUAGE_ENGLISH(0, "en", "", ""),
    LANGUAGE_CHINESE(1, "zh_CN", "", ""),
    LANGUAGE_TRADITIONAL_CHINESE(2, "zh_TW", "", ""),
    LANGUAGE_PORTUGAL(3, "pt", "", ""),
    LANGUAGE_GERMAN(4, "de", "", ""),
    LANGUAGE_POLISH(5, "pl", "", ""),
    LANGUAGE_KOREAN(6, "ko", "", ""),
    LANGUAGE_JAPAN(7, "ja", "", ""),
    LANGUAGE_FRENCH(8, "fr", "", ""),
    LANGUAGE_RUSSIA(9, "ru", "", ""),
    LANGUAGE_SPANISH(10, "es", "", ""),
    LANGUAGE_THAILAND(11, "th", "", ""),
    LANGUAGE_INDONESIA(12, "id", "", ""),
    LANGUAGE_VIETNAMESE(13, "vi", "", ""),
}
