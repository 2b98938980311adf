package ro.ralbenex.util.tools;

import app.ui.theme.CvsViewUtils;
import ro.ralbenex.android.about.Logger;

/**
 * Utility class to encode/decode numbers in fraction format.
 * <p>
 * The fraction separator is <code>^</code>: the whole part comes before it
 * and the number of fractions after it.
 * </p>
 * <p>
 * A second separator <code>.</code> may follow the fraction part and
 * introduces the sub-fraction part.
 * </p>
 */
public class FractionCodec {
    /**
     * The buffer used to build the integer part of the string representation.
     */
    private static StringBuffer integerBuffer = null;

    /**
     * The buffer used to build the fractional part of the string representation.
     */
    private static StringBuffer fractionBuffer = null;

    /**
     * Decodes fractions from a string and fail on overflow.
     *
     * @param extValue  the string to decode
     * @param fractions the number of fractions to divide a unit into
     * @param digits    the number of sub-fraction steps a fraction is divided into
     * @return a {@link Double} or {@link Double#NaN} in case of parsing error
     */
    public static double parseFractionSafe(String extValue, int fractions,
                                           int digits) {
        // Stays NaN unless every part parses and the fraction and sub-fraction counts are below
        // their limits; any exception, including a null input, is swallowed.
        double parsedValue = Double.NaN;
        try {
            String maxWholeString = "0";
            String maxCandidateString = "0";
            String subFractionString = "0";
            // Both separators are located once; every part below is cut from these two indexes, so
            // "^" must come before "." for the split to hold.
            int sepIdx = extValue.indexOf('^');
            int ndSepIdx = extValue.indexOf('.');
            if (sepIdx != 0) {
                if (sepIdx > 0) {
                    maxWholeString = extValue.substring(0, sepIdx);
                } else {
                    // With no "^" the whole part runs up to ".", or is the entire string when
                    // neither separator appears; a leading "." leaves it at "0".
                    if (ndSepIdx != 0) {
                        maxWholeString = (ndSepIdx > 0) ? extValue.substring(0,
                                ndSepIdx) : extValue;
                    }
                }
            }
            if (sepIdx < 0) {
                // Without "^", the text before "." is read as the fraction count as well as the
                // whole part, and only when something follows the ".".
                if (ndSepIdx >= 0 && ndSepIdx + 1 < extValue.length()) {
                    maxCandidateString = extValue.substring(0, ndSepIdx);
                }
            } else if (ndSepIdx < 0) { // Missing second separator
                if (sepIdx + 1 < extValue.length()) {
                    maxCandidateString = extValue.substring(sepIdx + 1);
                }
            } else if (sepIdx + 1 < ndSepIdx) {
                maxCandidateString = extValue
                        .substring(sepIdx + 1, ndSepIdx);
            }
            // A trailing "." with nothing after it leaves the sub-fraction at "0".
            if (ndSepIdx >= 0 && ndSepIdx < extValue.length() - 1) {
                subFractionString = extValue
                        .substring(ndSepIdx + 1, extValue.length());
            }
            int w = Integer.parseInt(maxWholeString);
            int f = Integer.parseInt(maxCandidateString);
            // A fraction count equal to or above the unit size overflows and yields NaN, as does a
            // sub-fraction at or above digits.
            if (f < fractions) {
                int sf = Integer.parseInt(subFractionString);
                if (sf < digits) {
                    // Example with fractions 32 and digits 4: "3^05.2" gives 2/4/32 + 3 + 5/32 =
                    // 3.171875.
                    parsedValue = sf / (digits * 1.0) / fractions
                            + (w + f / (fractions * 1.0));
                }

            }
        } catch (Throwable e) {
            // Ignore
        }
        return parsedValue;
    }

    /**
     * Decodes fractions from a string and fail on overflow.
     *
     * @param extValue  the string to decode
     * @param fractions the number of fractions to divide a unit into
     * @return a {@link Double} or {@link Double#NaN} in case of parsing error
     */
    public static double parseFractionChecked(String extValue, int fractions) {
        // A null input throws here, before the try block, instead of returning NaN.
        int sepIdx = extValue.indexOf('^');
        String maxWholeString = "0";
        String maxCandidateString = "0";
        if (sepIdx == 0) {
            maxWholeString = "0";
        } else if (sepIdx > 0) {
            maxWholeString = extValue.substring(0, sepIdx);
        } else {
            maxWholeString = extValue;
        }

        // A trailing "^" leaves the fraction count at "0", so "7^" reads as 7.0.
        if (sepIdx >= 0 && sepIdx < extValue.length() - 1) {
            maxCandidateString = extValue.substring(sepIdx + 1);
        }
        int w, f;
        try {
            w = Integer.parseInt(maxWholeString);
            f = Integer.parseInt(maxCandidateString);
            // Only counts below the unit size are accepted; "1^32" with fractions 32 returns NaN.
            if (f < fractions)
                return (w + f / (fractions * 1.0));
        } catch (Throwable t) {
            // Ignore
        }
        return Double.NaN;
    }

    /**
     * Decodes fractions from a string.
     * <p>
     * A single-digit sub-fraction of 2, 5 or 7 is read as 25, 50 or 75.
     * </p>
     *
     * @param extValue  the string to decode
     * @param fractions the number of fractions to divide a unit into
     * @param digits    the number of sub-fraction steps a fraction is divided into
     * @return a {@link Double} or {@link Double#NaN} in case of parsing error
     */
    public static double parseFraction(String extValue, int fractions,
                                       int digits) {

        String maxWholeString = "0";
        String maxCandidateString = "0";
        String subFractionString = "0";
        int sepIdx = extValue.indexOf('^');
        int ndSepIdx = extValue.indexOf('.');
        // Unlike the safe variant, parsing happens after the split, so a null input throws
        // NullPointerException instead of returning NaN.
        if (sepIdx == 0) {
            maxWholeString = "0";
        } else if (sepIdx > 0) {
            maxWholeString = extValue.substring(0, sepIdx);
        } else {
            if (ndSepIdx == 0) {
                maxWholeString = "0";
            } else {
                maxWholeString = (ndSepIdx > 0) ? extValue.substring(0,
                        ndSepIdx) : extValue;
            }
        }

        if (sepIdx < 0) {
            if (ndSepIdx >= 0 && (ndSepIdx + 1 < extValue.length())) {
                maxCandidateString = extValue.substring(0, ndSepIdx);
            }
        } else if (ndSepIdx < 0) { // Missing second separator
            if (sepIdx + 1 < extValue.length()) {
                maxCandidateString = extValue.substring(sepIdx + 1);
            }
        } else if (sepIdx + 1 < ndSepIdx) {
            maxCandidateString = extValue.substring(sepIdx + 1, ndSepIdx);
        }

        if (ndSepIdx >= 0 && ndSepIdx < extValue.length() - 1) {
            subFractionString = extValue
                    .substring(ndSepIdx + 1, extValue.length());
        }

        try {
            int w = Integer.parseInt(maxWholeString);
            int f = Integer.parseInt(maxCandidateString);
            if (f >= fractions)
                return Double.NaN;
            int sf = Integer.parseInt(subFractionString);
            // Single-digit shorthand: "2", "5" and "7" stand for quarter steps 25, 50 and 75 out
            // of 100.
            if (subFractionString.length() < 2) {
                if (sf == 2) {
                    sf = 10 * sf + 5;
                } else if (sf == 5) {
                    sf = 10 * sf;
                } else if (sf == 7) {
                    sf = 10 * sf + 5;
                }
            }
            // The sub-fraction is read in hundredths of a fraction and turned into a step count;
            // integer division drops any remainder.
            int scaled = sf * digits / fractions / 100;
            // The scaled step must map back exactly to the parsed sub-fraction
            if (scaled * 100 * fractions / digits != sf)
                return Double.NaN;
            // The step count is divided by digits, so here digits counts steps per unit and not
            // per fraction.
            return scaled / (digits * 1.0) + (w + f / (fractions * 1.0));

        } catch (Throwable e) {
            return Double.NaN;
        }
    }

    /**
     * Convert the double value to (standard) fraction text.
     *
     * @param value     the value to convert
     * @param fractions the number of fractions to round
     * @param digits    the number of digits of total precision
     * @return a String representing the given value as regular fractions
     */

    public static String formatFractionSafe(double value, int fractions,
                                            int digits) {
        long intPart = (long) value;
        long natural = intPart;
        double fracPart = value - intPart;
        // Only values whose fractional part exceeds 1 are clamped to the whole part; ordinary
        // values pass unchanged.
        value = fracPart > 1 ? intPart : value;
        fracPart = value - intPart;
        // Example with fractions 32: 3.171875 has fraction 0.171875, f = 5, and temp = 0.015625*32
        // = 0.5 of a fraction.
        int f = (int) (fracPart / (1. / fractions));
        double temp = (fracPart - (f / (fractions * 1.))) * (fractions * 1.);
        StringBuilder builder = null;
        try {
            int bf = CvsViewUtils.roundToStep(temp, digits);

            // Rounding up to a full fraction carries into f, and a full unit carries into the
            // whole part, so "^32" is never written.
            if (bf == digits) {
                bf = 0;
                f++;
            }
            if (f == fractions) {
                f = 0;
                natural++;
            }
            builder = new StringBuilder();
            builder.append(natural);
            if (f >= 0) {
                builder.append("^");

                // The fraction count is zero-padded to the width of fractions-1; with 32 fractions
                // 5 is written "05".
                String redigFra = String.valueOf(fractions - 1);
                String fraStr = String.valueOf(f);
                int s = fraStr.length();
                for (; s < redigFra.length(); s++) {
                    builder.append("0");
                }
                builder.append(fraStr);
            }
            // A digits value of 0 drops the "." part entirely.
            if (bf >= 0 && digits != 0) {
                builder.append(".");
                String redigStr = String.valueOf(digits - 1);
                String bfStr = String.valueOf(bf);
                int s = bfStr.length();
                for (; s < redigStr.length(); s++) {
                    builder.append("0");
                }
                builder.append(bfStr);
            }
        } catch (Throwable t) {
            // On failure the builder may still be null, and the return then throws
            // NullPointerException.
            Logger
                    .logException(t,
                            "fromDoubleToRegularDoubleFractionalString("
                                    + value + ", " + fractions + ", " + digits
                                    + ")");
        }
        return builder.toString();

    }

    /**
     * Format the double value to (standard) fraction text.
     *
     * @param extValue  the value to convert
     * @param fractions the number of fractions to round
     * @param digits    the number of digits of total precision
     * @return a String representing the given value as regular fractions.
     */
    public static String formatFraction(double extValue, int fractions,
                                        int digits) {
        long intPart = (long) extValue;
        long natural = intPart;
        double fracPart = extValue - intPart;
        extValue = fracPart > 1 ? intPart : extValue;
        fracPart = extValue - intPart;
        int f = (int) (fracPart / (1. / fractions));
        // Unlike formatFractionSafe, the remainder is not scaled by fractions, so bf counts steps
        // of 1/digits of a unit.
        int bf = CvsViewUtils.roundToStep(fracPart - (f / (fractions * 1.)),
                digits);

        // bf equal to digits/fractions means a whole fraction was reached and is carried into f.
        if (digits == bf * fractions) {
            bf = 0;
            f++;
        }
        if (f == fractions) {
            f = 0;
            natural++;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(natural);
        if (f >= 0) {
            sb.append("^");

            String redigFra = String.valueOf(fractions - 1);
            String fraStr = String.valueOf(f);
            int s = fraStr.length();
            for (; s < redigFra.length(); s++) {
                sb.append("0");
            }
            sb.append(fraStr);
        }
        if (bf >= 0 && digits != 0) {
            sb.append(".");
            // Two steps per fraction use one decimal digit, otherwise two
            int decimals = 100;
            if (digits == fractions << 1)
                decimals = 10;
            String redigStr = String.valueOf(decimals - 1);
            // Steps are written in hundredths (or tenths) of a fraction; with fractions 32 and
            // digits 128, bf 3 prints 100*3*32/128 = 75.
            String bfStr = String.valueOf(decimals * bf * fractions / digits);
            int s = bfStr.length();
            for (; s < redigStr.length(); s++) {
                sb.append("0");
            }
            sb.append(bfStr);
        }
        return sb.toString();
    }

    /**
     * Scales the value by a power of ten, rounds it to the nearest fraction
     * step, scales it back and formats it as a decimal string.
     *
     * @param extValue  the value to round
     * @param decimals  the power of ten to scale by; negative scales down
     * @param fractions the number of fractions to divide a unit into
     * @return the rounded value as a decimal string
     */
    public static String roundToFraction(double extValue, int decimals,
                                         int fractions) {
        // A negative decimals value divides by the power of ten instead of multiplying.
        boolean negate = true;
        if (decimals < 0) {
            negate = true;
            decimals = -decimals;
        } else {
            negate = false;
        }
        long multiplier = 1L;
        for (int i = 0; i < decimals; i++) {
            multiplier *= 10L;
        }
        int logpFí = 0;
        // Counts whole halvings of fractions, i.e. floor(log2 fractions); 32 gives 5, which also
        // becomes the extra decimal count of the result.
        int p = fractions;
        while (p >= 2L) {
            p >>= 1;
            logpFí++;
        }

        double dx = multiplier * extValue;
        if (negate) {
            dx = extValue / multiplier;
        }
        long intPart = (long) dx;
        long natural = intPart;
        double fracPart = dx - intPart;
        dx = (fracPart > 1) ? intPart : dx;
        fracPart = dx - intPart;

        double rounded = CvsViewUtils.roundDecimals(fracPart, logpFí);
        int bf = CvsViewUtils.roundToStep(rounded, fractions);

        // Rounding up to a full step carries into the whole part.
        if (bf == fractions) {
            natural++;
            bf = 0;
        }
        double finalPart = natural;
        if (bf > 0) {
            finalPart += (CvsViewUtils.roundDecimals(bf * 1. / fractions, logpFí));
        }
        double round = finalPart;
        // Scaling is undone in the opposite direction from the scaling above.
        if (negate) {
            round = finalPart * multiplier;
            decimals = -decimals;
        } else {
            round = finalPart / multiplier;
        }

        return toDecimalString(round, decimals + logpFí);
    }

    /**
     * Converts the value to fraction text, rounding the fractional part to
     * the given number of fractions.
     *
     * @param extValue  the value to convert
     * @param fractions the number of fractions to divide a unit into
     * @return the value as whole part, separator and fraction count
     */
    public static String toFractionString(double extValue, int fractions) {
        // Compute the natural portion
        long intPart = (long) extValue;
        long natural = intPart;
        // Values whose fractional part exceeds 1 keep only the whole part; the fraction is rounded
        // to the nearest of fractions steps.
        double fracPart = (extValue - intPart > 1 ? intPart : extValue) - intPart;
        int f = CvsViewUtils.roundToStep(fracPart, fractions);
        // A rounded-up full unit carries into the whole part, so the count always stays below
        // fractions.
        if (f == fractions) {
            f = 0;
            natural++;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(natural);
        if (f >= 0)
            sb.append("^").append(f);
        return sb.toString();
    }

    /**
     * Formats a double with the given number of decimals, built in shared
     * buffers.
     *
     * @return the string representation of a real number
     */
    public static synchronized String toDecimalString(double value,
                                                      int decimalCount) {
        // Reuse the shared buffers between calls
        if (integerBuffer == null) {
            integerBuffer = new StringBuffer();
        } else {
            integerBuffer.delete(0, integerBuffer.length());
        }
        if (fractionBuffer == null) {
            fractionBuffer = new StringBuffer();
        } else {
            fractionBuffer.delete(0, fractionBuffer.length());
        }
        StringBuffer sb = integerBuffer;
        StringBuffer sbt = fractionBuffer;

        // Decimal count is capped at VALUE_PRECISION; a count of 0 or less writes no "." part.
        decimalCount = Math.min(decimalCount, VALUE_PRECISION);
        boolean isNegative = false;
        if (value < 0) {
            isNegative = true;
            // The sign is stripped here and put back at the end, so rounding always works on a
            // non-negative value.
            value = Math.abs(value);
        }
        long intPart = (long) value;

        double dxx = value - intPart;
        value = (dxx > 1) ? intPart : value;
        dxx = value - intPart;
        dxx = CvsViewUtils.roundDecimals(dxx, decimalCount);
        dxx = Math.max(0, dxx);
        long multiplier = 1L;
        for (int i = 0; i < decimalCount; i++) {
            multiplier *= 10L;
        }
        long decimalPart = Math.round(multiplier * dxx);

        sb.append(intPart);
        if (decimalCount > 0) {
            sbt.append(decimalPart);
            // Rounding can yield more digits than allowed, e.g. 0.996 at two decimals gives 100;
            // that carries one into the whole part, giving 1.00.
            while (sbt.length() > decimalCount) {
                intPart++;
                decimalPart = Math.max(0, decimalPart - multiplier);
                sb.delete(0, sb.length());
                sb.append(intPart);
                sbt.delete(0, sbt.length());
                sbt.append(decimalPart);
            }
            // Leading zeros keep the place value; 0.05 at two decimals gives decimal part 5,
            // written "05".
            for (int i = sbt.length(); i < decimalCount; i++) {
                sbt.insert(0, "0");
            }
            if (sbt.length() > 0) {
                sb = sb.append(".");
                sb.append(sbt);
            }
        }
        if (isNegative)
            sb.insert(0, "-");
        return sb.toString();
    }

    /**
     * Maximum number of decimals written by {@link #toDecimalString(double, int)}.
     */
    private static final int VALUE_PRECISION = 20;
}
