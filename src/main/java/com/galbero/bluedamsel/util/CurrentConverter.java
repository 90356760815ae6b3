/*
 * Converts a reading written as a number with a unit suffix into another unit of the same
 * quantity. It covers amps, volts, hertz, ohms, farads and seconds. The single static method asks
 * SystemUtil to split the string into its number and its unit. It then picks a branch by the
 * source unit and an inner branch by the target unit, scaling through BigDecimalManager by 1000 or
 * 1000000. Any pairing that no branch names returns the parsed number unchanged.
 */
package com.galbero.bluedamsel.util;

import com.blankj.utilcode.util.LogUtils;

public class CurrentConverter {

    public static Double convertCurrent(String current, String toUnit) {
        double currentDouble = SystemUtil.INSTANCE.getUnitNumberFromString(current);
        // The unit is read from a lower-cased copy, and the switch lowers it again, so "mA", "MA"
        // and "ma" all reach the same case.
        String fromUnit = SystemUtil.INSTANCE.getUnitFromString(current.toLowerCase());
        LogUtils.d("convertCurrent: currentDouble=" + currentDouble + " fromUnit=" + fromUnit + " toUnit=" + toUnit.toLowerCase());
        // Because case is dropped, prefixes that differ only by case collide. For v, a, f and s an
        // "m" prefix is handled as a factor 1000 below the base unit, while for hz and ω the "m"
        // forms are handled as 1000000 above it.
        switch (fromUnit.toLowerCase()) {
            case "a":
                switch (toUnit.toLowerCase()) {
                    case "ma":
                        // Example: if the helpers split "1.5A" into 1.5 and "a", a toUnit of "mA"
                        // multiplies 1.5 by 1000 to give 1500. Every branch passes 8 as the last
                        // BigDecimalManager argument.
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000.0, 8);
                    case "ua":
                    // The ASCII "u" and the Greek mu spelling both name micro here, so either
                    // spelling of the target is accepted.
                    case "\u03bca":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000000.0, 8);
                    // A target equal to the source, or one from another quantity such as "v",
                    // falls through and returns the number unscaled.
                    default:
                        return currentDouble;
                }

            case "v":
                switch (toUnit.toLowerCase()) {
                    case "kv":
                        // A kilo unit is 1000 of the base unit, so going up a prefix divides: 2300
                        // V becomes 2.3 kV.
                        return BigDecimalManager.divisionDouble(currentDouble, 1000.0, 8);
                    case "mv":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000.0, 8);
                    default:
                        return currentDouble;
                }

            case "kv":
                switch (toUnit.toLowerCase()) {
                    case "v":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000.0, 8);
                    case "mv":
                        // Two prefix steps span a factor of 1000000: 0.002 kV is 2000 mV.
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000000.0, 8);
                    default:
                        return currentDouble;
                }
            case "mv":
                switch (toUnit.toLowerCase()) {
                    case "v":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000.0, 8);
                    case "kv":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000000.0, 8);
                    default:
                        return currentDouble;
                }
            case "hz":
                switch (toUnit.toLowerCase()) {
                    case "khz":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000.0, 8);
                    case "mhz":
                        // Going from Hz to MHz skips kHz and divides by 1000000, so 2400000 Hz
                        // gives 2.4.
                        return BigDecimalManager.divisionDouble(currentDouble, 1000000.0, 8);
                    default:
                        return currentDouble;
                }
            case "khz":
                switch (toUnit.toLowerCase()) {
                    case "hz":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000.0, 8);
                    case "mhz":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000.0, 8);
                    default:
                        return currentDouble;
                }
            case "mhz":
                switch (toUnit.toLowerCase()) {
                    case "hz":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000000.0, 8);
                    case "khz":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000.0, 8);
                    default:
                        return currentDouble;
                }

            // Ohm cases use the lower-case Greek omega, which is what an upper-case omega becomes
            // after toLowerCase.
            case "\u03c9":
                switch (toUnit.toLowerCase()) {
                    case "k\u03c9":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000.0, 8);
                    case "m\u03c9":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000000.0, 8);
                    default:
                        return currentDouble;
                }
            case "k\u03c9":
                switch (toUnit.toLowerCase()) {
                    case "\u03c9":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000.0, 8);
                    case "m\u03c9":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000.0, 8);
                    default:
                        return currentDouble;
                }
            case "m\u03c9":
                switch (toUnit.toLowerCase()) {
                    case "\u03c9":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000000.0, 8);
                    case "k\u03c9":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000.0, 8);
                    default:
                        return currentDouble;
                }
            case "ma":
                switch (toUnit.toLowerCase()) {
                    case "a":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000.0, 8);
                    case "ua":
                    case "\u03bca":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000.0, 8);
                    default:
                        return currentDouble;
                }

            // Both micro spellings share this branch. A target of either micro spelling hits the
            // default and comes back unscaled.
            case "ua":
            case "\u03bca":
                switch (toUnit.toLowerCase()) {
                    case "ma":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000.0, 8);
                    case "a":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000000.0, 8);
                    default:
                        return currentDouble;
                }
            // There is no case for a bare "f" source, so a plain farad value reaches the outer
            // default unchanged.
            case "mf":
                switch (toUnit.toLowerCase()) {
                    case "uf":
                    case "\u03bcf":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000.0, 8);
                    case "nf":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000000.0, 8);
                    default:
                        return currentDouble;
                }

            case "uf":
            case "\u03bcf":
                switch (toUnit.toLowerCase()) {
                    case "mf":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000.0, 8);
                    case "nf":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000.0, 8);
                    default:
                        return currentDouble;
                }

            case "nf":
                switch (toUnit.toLowerCase()) {
                    case "mf":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000000.0, 8);
                    case "uf":
                    case "\u03bcf":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000.0, 8);
                    default:
                        return currentDouble;
                }

            // Microseconds are matched only as "us". A Greek mu spelling on either side finds no
            // case and returns the number unchanged.
            case "s":
                switch (toUnit.toLowerCase()) {
                    case "ms":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000.0, 8);
                    case "us":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000000.0, 8);
                    default:
                        return currentDouble;
                }

            case "ms":
                switch (toUnit.toLowerCase()) {
                    case "s":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000.0, 8);
                    case "us":
                        return BigDecimalManager.multiplicationDouble(currentDouble, 1000.0, 8);
                    default:
                        return currentDouble;
                }

            case "us":
                switch (toUnit.toLowerCase()) {
                    case "s":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000000.0, 8);
                    case "ms":
                        return BigDecimalManager.divisionDouble(currentDouble, 1000.0, 8);
                    default:
                        return currentDouble;
                }


            // Any source unit not listed above yields the parsed number as is, with no error.
            default:
                return currentDouble;
        }
    }
}
