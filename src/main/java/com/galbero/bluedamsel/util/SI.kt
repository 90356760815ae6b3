package com.galbero.bluedamsel.util

/**
 * scale counts powers of 1000, e.g. MEGA = 2 means 10^6 and MILLI = -1 means 10^-3.
 */
enum class SI(val scale: Int, val  prefixes: String) {
    YOTTA(8, "Y"),
    ZETTA(7, "Z"),
    EXA(6, "E"),
    PETA(5, "P"),
    TERA(4, "T"),
    GIGA(3, "G"),
    MEGA(2, "M"),
    KILO(1, "k"),
    NONE(0, ""),
    MILLI(-1, "m"),
    MICRO(-2, "\u03BC"),
    NANO(-3, "n"),
    PICO(-4, "p"),
    FEMTO(-5, "f"),
    ATTO(-6, "a"),
    ZEPTO(-7, "z"),
    YOCTO(-8, "y");

    companion object {
        /**
         * scale  获取SI
         */
        fun get(scale: Int): SI {
            // Scales are unique, so the first match is the only match. Out-of-range scales such as
            // 9 return NONE.
            for (si in SI.values()) {
                if (si.scale == scale) {
                    return si
                }
            }
            return NONE
        }

        /**
         * 后缀获取SI
         */
        fun get(prefixes: String): SI {
            // An unmatched prefix returns NONE.
            for (si in SI.values()) {
                if (si.prefixes == prefixes) {
                    return si
                }
            }
            return NONE
        }
    }
}
