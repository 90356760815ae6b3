/*
 * Capacitance ranges from 1nF to 10mF in tenfold steps, plus AUTO, each with a numeric code and a
 * display label; both picture fields stay empty.
 */
package com.galbero.bluedamsel.cil

enum class CAMPRangeEnum(
    val value1: Int,
    val value2: String,
    val pic1: String,
    val pic2: String) {

    /**
     * AUTO takes -1, so each fixed range's value1 is its ordinal minus one; for example, CAMP_1UF
     * has ordinal 4 and code 3.
     */
    CAMP_AUTO(
        -1,
        "AUTO",
        "", ""),
    CAMP_1NF(
        0,
        "1nF",
        "", ""),
    CAMP_10NF(
        1,
        "10nF",
        "", ""),
    CAMP_100NF(
        2,
        "100nF",
        "", ""),
    CAMP_1UF(
        3,
        "1μF",
        "", ""),
    CAMP_10UF(
        4,
        "10μF",
        "", ""),
    CAMP_100UF(
        5,
        "100μF",
        "", ""),
    CAMP_1MF(
        6,
        "1mF",
        "", ""),
    CAMP_10MF(
        7,
        "10mF",
        "", ""),
}
