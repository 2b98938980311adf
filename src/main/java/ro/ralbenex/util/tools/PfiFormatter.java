package ro.ralbenex.util.tools;

import ro.ralbenex.android.about.Logger;

/**
 * Builds fixed-width price strings and converts values to and from text under a single-character
 * PFI code; codes with no case in a switch produce the blank template, an empty string, NaN or the
 * initial value.
 */
public class PfiFormatter {

	/**
	 * Format one number into a price using one of the PFI codes. The PFI code
	 * will be the first character in the price, then the numeric value.
	 * 
	 * @param pfi
	 *            PFI code
	 * @param value
	 *            number (in the original units)
	 */
	public static String formatPrice(char pfi, double value) {
		// Template layout: index 0 is the PFI code, index 1 a space, indices 2..8 seven digits,
		// index 9 the sign marker and index 10 'T'. Writers only overwrite digits, so unwritten
		// positions stay '0'.
		StringBuffer price = new StringBuffer("0 0000000+T");

		// a space selects the default code '2'
		if (pfi == ' ')
			pfi = '2';

		// the conversion works on the absolute value; the sign is marked in
		// the price at the end
		boolean isNegative = Double.compare(value, 0.0d) < 0;
		// Any fractional scaling below must see a non-negative value, since putScaled splits it
		// with Math.floor.
		value = Math.abs(value);

		// errors are trapped and logged
		try {
			price.setCharAt(0, pfi);

			switch (pfi) {
				case ' ' :

					// not reached, the space was replaced above
					putLong(price, 7, 8, Math.round(value));
					break;

				case '0' :
					// Decimal codes fill all seven digits, indices 2..8. For example, '2' with 1.5
					// gives round(150.0) = 150, so the price is "2 0000150+T".
					putLong(price, 7, 8, Math.round(value));
					break;

				case '1' :
					putLong(price, 7, 8, Math.round(value * 10.0d));
					break;

				case '2' :
					putLong(price, 7, 8, Math.round(value * 100.0d));
					break;

				case '3' :
					putLong(price, 7, 8, Math.round(value * 1000.0d));
					break;

				case '4' :
					putLong(price, 7, 8, Math.round(value * 10000.0d));
					break;

				case '5' :
					putLong(price, 7, 8, Math.round(value * 100000.0d));
					break;

				case '6' :
					putLong(price, 7, 8, Math.round(value * 1000000.0d));
					break;

				case '7' :
					putLong(price, 7, 8, Math.round(value * 10000000.0d));
					break;

				case '8' :
					putLong(price, 7, 8, Math.round(value * 100000000.0d));
					break;

				case '9' :
					putLong(price, 7, 8, Math.round(value * 1000000000.0d));
					break;

				case 'A' :
					// 'A' stores tens. For example, 1234 becomes 123.
					putLong(price, 7, 8, Math.round(value / 10.0d));
					break;

				case 'C' :

					// drop the two trailing characters and lower the last
					// remaining digit when it is greater than 4
					String fractionString = formatValue(pfi, value);
					fractionString = fractionString.substring(0,
							fractionString.length() - 2);
					int lastDigit = Integer.parseInt(fractionString
							.substring(fractionString.length() - 1));
					if (lastDigit > 4)
						fractionString = fractionString.substring(0,
								fractionString.length() - 1)
								+ String.valueOf(lastDigit - 1);
					// The scaling keeps three decimals of the trimmed text in the integer part
					// before putScaled separates the fraction.
					value = 1000.0d * Double.parseDouble(fractionString);
					putScaled(price, 7, 8.0d, value);
					break;

				case 'E' :
					// For putScaled the number is the count of integer digits, and the fraction
					// takes the remaining 7 - number digits at the right. 'E' gets six integer
					// digits and one digit of eighths.
					putScaled(price, 6, 8.0d, value);
					break;

				case 'F' :
					putScaled(price, 4, 256.0d, value);
					break;

				case 'H' :
					putScaled(price, 6, 2.0d, value);
					break;

				case 'J' :
				case 'R' :
					String decimalString = formatValue(pfi, value);
					// The last character of the formatted text is dropped before parsing.
					value = 1000.0d * Double.parseDouble(decimalString
							.substring(0, decimalString.length() - 1));
					putScaled(price, 7, 8.0d, value);
					break;

				case 'G' :
				case 'M' :
				case 'U' :
				case 'V' :
				case 'Y' :
					// These codes store the text pieces directly: up to four digits before the
					// caret, two digits of thirty-seconds after it, and one digit after the dot. A
					// missing piece becomes "0".
					String valueString = formatValue(pfi, value);
					int caretPosition = valueString.indexOf('^');
					String barrels, thirtyseconds, oneeighths;
					if (caretPosition == -1) {
						barrels = valueString;
						thirtyseconds = oneeighths = "0";
					} else {
						barrels = valueString.substring(0, caretPosition);
						thirtyseconds = valueString.substring(caretPosition + 1);
						oneeighths = "0";
						caretPosition = thirtyseconds.indexOf('.');
						if (caretPosition != -1) {
							oneeighths = thirtyseconds
									.substring(caretPosition + 1);
							thirtyseconds = thirtyseconds.substring(0,
									caretPosition);
						}
					}
					// The three writes must end at 5, 7 and 8 so the fields do not overlap.
					putDigits(price, 4, 5, barrels);
					putDigits(price, 2, 7, thirtyseconds);
					putDigits(price, 1, 8, oneeighths);
					break;

				case 'O' :
					putScaled(price, 4, 128.0d, value);
					break;

				case 'Q' :
					putScaled(price, 6, 4.0d, value);
					break;

				case 'S' :
					putScaled(price, 5, 16.0d, value);
					break;

				case 'T' :
					// For example, 3.25 under 'T' gives integer 3 in indices 2..6 and 0.25 * 32 =
					// 8 in indices 7..8, so the price is "T 0000308+T".
					putScaled(price, 5, 32.0d, value);
					break;

				case 'W' :
					String quarterString = formatValue(pfi, value);
					value = 100000.0d * Double.parseDouble(quarterString
							.substring(0, quarterString.length() - 1));
					putScaled(price, 7, 8.0d, value);
					break;

				case 'X' :
					putScaled(price, 5, 64.0d, value);
					break;

				case 'Z' :
					// 'Z' keeps five decimals in the seven digits.
					putLong(price, 7, 8, Math.round(value * 100000.0d));
					break;
			}

			// a negative value replaces the '+' sign marker of the price
			if (isNegative)
				price.setCharAt(9, '-');
		} catch (Throwable e) {
			// On any error the partly filled template is returned rather than an exception. The
			// log shows the value already scaled in place.
			Logger.logException(e, "from value to price:" + e + "\nPFI = '" + pfi
					+ "'; value = " + value + "; price = " + price + "\n");
		}

		return price.toString();
	}

	/**
	 * Format one double into a string, using one of the PFI codes. The positive
	 * and the negative values will be encoded. NaN, infinite values and the
	 * bounds Double.MAX_VALUE and Double.MIN_VALUE get special strings.
	 * 
	 * @param pfi
	 *            PFI code
	 * @param value
	 *            double value
	 */
	public static String formatValue(char pfi, double value) {
		String string = "";
		// The special strings returned here are the ones parseValue recognises, so the two methods
		// round-trip them.
		if (Double.isNaN(value))
			return "N/A";
		double absolute = Math.abs(value);
		if (Double.isInfinite(absolute)
				|| Double.compare(absolute, Double.MAX_VALUE) == 0)
			return value > 0.0d ? "MAX" : "-MAX";
		if (Double.compare(absolute, Double.MIN_VALUE) == 0)
			return value > 0.0d ? "MIN" : "-MIN";
		boolean isNegative = false;
		int decimals = 0;
		// A plain < is used, so -0.0 is formatted without a minus sign, unlike in formatPrice.
		if (value < 0.0d) {
			value = -value;
			isNegative = true;
		}

		// errors are trapped and logged
		try {
			switch (pfi) {
				case ' ' :

					// the precision is the number of significant decimals of
					// the value, adjusted by its exponent and limited to 9
					try {
						String valueString = String.valueOf(value);
						int dotPosition = valueString.indexOf('.');
						if (dotPosition >= 0) {

							// find the last digit of the decimal part
							int firstDecimal = dotPosition + 1;
							int lastDecimal = dotPosition;
							for (int position = firstDecimal; position < valueString
									.length(); position++) {
								char c = valueString.charAt(position);
								if (c < '0' || c > '9')
									break;
								lastDecimal++;
							}

							// ignore the trailing zeroes of the decimal part
							if (lastDecimal > dotPosition) {
								int firstTrailingZero = -1;
								// Walks back from the last digit while it is '0'. The result is
								// the leftmost zero of the trailing run.
								for (int position = lastDecimal; position >= firstDecimal
										&& valueString.charAt(position) == '0'; position--)
									firstTrailingZero = position;
								if (firstTrailingZero >= 0)
									decimals = firstTrailingZero - firstDecimal;
								else
									decimals = lastDecimal - firstDecimal + 1;
							} else
								decimals = 0;

							// compensate the exponent of the floating point
							// notation
							int exponentPosition = valueString.indexOf('E');
							if (exponentPosition >= 0)
								decimals -= Integer.parseInt(valueString
										.substring(exponentPosition + 1));
						}
					} catch (Throwable e) {
						// keep the precision computed so far
					}
					if (decimals < 0)
						decimals = 0;
					string = FractionCodec.toDecimalString(value,
							decimals <= 9 ? decimals : 9);

					// trim the trailing zeroes; if the string doesn't have the
					// decimal separator, then it represents an integer value
					if (string.indexOf('.') >= 0) {
						// This trimming only runs when a dot exists, so the zeros of integers such
						// as "100" are kept.
						while ((string.charAt(string.length() - 1)) == '0')
							string = string.substring(0, string.length() - 1);

						// the decimal separator is trimmed too, if this
						// separates zero decimals
						if ((string.charAt(string.length() - 1)) == '.')
							string = string.substring(0, string.length() - 1);
					}
					break;
				case '0' :
					string = FractionCodec.toDecimalString(value, 0);
					break;
				case '1' :
					string = FractionCodec.toDecimalString(value, 1);
					break;
				case '2' :
					string = FractionCodec.toDecimalString(value, 2);
					break;
				case '3' :
					string = FractionCodec.toDecimalString(value, 3);
					break;
				case '4' :
					string = FractionCodec.toDecimalString(value, 4);
					break;
				case '5' :
					string = FractionCodec.toDecimalString(value, 5);
					break;
				case '6' :
					string = FractionCodec.toDecimalString(value, 6);
					break;
				case '7' :
					string = FractionCodec.toDecimalString(value, 7);
					break;
				case '8' :
					string = FractionCodec.toDecimalString(value, 8);
					break;
				case '9' :
					string = FractionCodec.toDecimalString(value, 9);
					break;
				case 'A' :
					string = FractionCodec.toDecimalString(value, 0);
					break;
				case 'C' :
					string = FractionCodec.roundToFraction(value, 2, 8);
					break;
				case 'E' :
					string = FractionCodec.toFractionString(value, 8);
					break;
				case 'F' :
					string = FractionCodec.toFractionString(value, 256);
					break;
				case 'G' :
					string = FractionCodec.formatFraction(value, 64, 256);
					break;
				case 'H' :
					string = FractionCodec.toFractionString(value, 2);
					break;
				case 'J' :
				case 'R' :
					string = FractionCodec.roundToFraction(value, 2, 4);
					break;
				case 'M' :
					string = FractionCodec.formatFractionSafe(value, 32, 8);
					break;
				case 'O' :
					string = FractionCodec.toFractionString(value, 128);
					break;
				case 'Q' :
					string = FractionCodec.toFractionString(value, 4);
					break;
				case 'S' :
					string = FractionCodec.toFractionString(value, 16);
					break;
				case 'T' :
					string = FractionCodec.toFractionString(value, 32);
					break;
				case 'U' :
					string = FractionCodec.formatFraction(value, 32, 64);
					break;
				case 'V' :
					string = FractionCodec.formatFraction(value, 32, 128);
					break;
				case 'W' :
					string = FractionCodec.roundToFraction(value, 4, 4);
					break;
				case 'X' :
					string = FractionCodec.toFractionString(value, 64);
					break;
				case 'Y' :
					string = FractionCodec.formatFraction(value, 64, 128);
					break;
				case 'Z' :

					// round to a multiple of 0.00025
					value = 100000.0d * value;
					// For example, 0.12349 becomes 12349 / 25 = 493.96, which rounds to 494 * 25 =
					// 12350, giving 0.1235.
					value = Math.round(value / 25.0d) * 25L / 100000.0d;
					string = FractionCodec.toDecimalString(value, 5);
					break;
			}

			// when negative value was detached, prepend the minus sign to the
			// string
			if (isNegative)
				string = '-' + string;
		} catch (Throwable e) {
			Logger.logException(e, "from value to string:" + e + "\nPFI = '" + pfi
					+ "'; value = " + value + "; string = " + string + "\n");
		}

		return string;
	}

	/**
	 * Decode a string to a floating-point value using the specified PFI code
	 * 
	 * @param pfi
	 *            PFI code
	 * @param repr
	 *            string representation
	 */
	public static double parseValue(char pfi, String repr) {
		double value = Double.NaN;
		if (repr == null)
			return Double.NaN;
		// These literals mirror the special outputs of formatValue.
		if ((repr.equals("N/A")))
			return Double.NaN;
		if (repr.equals("MAX"))
			return Double.MAX_VALUE;
		if (repr.equals("MIN"))
			return Double.MIN_VALUE;
		if (repr.equals("-MAX"))
			return -Double.MAX_VALUE;
		if (repr.equals("-MIN"))
			return -Double.MIN_VALUE;
		// This is checked after the literals, so an empty string yields NaN without reaching the
		// switch.
		if (repr.length() == 0)
			return Double.NaN;
		boolean isNegative = false;

		// errors are trapped and logged
		try {
			if (repr.charAt(0) == '-') {
				isNegative = true;
				// Only one leading '-' is detached. The rest is decoded as a non-negative text.
				repr = repr.substring(1);
			}
			switch (pfi) {
				case ' ' :
					value = Double.parseDouble(repr);
					break;
				case '0' :
				case '1' :
				case '2' :
				case '3' :
				case '4' :
				case '5' :
				case '6' :
				case '7' :
				case '8' :
				case '9' :
				case 'A' :

					// an empty representation or a lone decimal separator
					// means zero
					if (repr.length() == 0 || repr.length() == 1
							&& (repr.charAt(0)) == '.') {
						value = 0.0d;
						break;
					}

					// if the string representation contains more decimals
					// than the precision, the trailing characters are trimmed
					int dotPosition = repr.indexOf('.');
					if (dotPosition >= 0) {
						// Extra decimals are cut off, not rounded. For example, '2' with "1.2345"
						// parses as 1.23. 'A' allows ten decimals.
						int precision = pfi == 'A' ? 10 : pfi - '0';
						if (repr.length() > dotPosition + precision + 1)
							repr = repr.substring(0, dotPosition + 1
									+ precision);
					}

					value = Double.parseDouble(repr);
					break;
				case 'C' :
					value = Double.parseDouble(repr);
					break;
				case 'E' :
					value = FractionCodec.parseFractionChecked(repr, 8);
					break;
				case 'F' :
					value = FractionCodec.parseFractionChecked(repr, 256);
					break;
				case 'G' :
					value = FractionCodec.parseFraction(repr, 64, 256);
					break;
				case 'H' :
					value = FractionCodec.parseFractionChecked(repr, 2);
					break;
				case 'J' :
					value = Double.parseDouble(repr);
					break;
				case 'M' :
					value = FractionCodec.parseFractionSafe(repr, 32, 8);
					break;
				case 'O' :
					value = FractionCodec.parseFractionChecked(repr, 128);
					break;
				case 'Q' :
					value = FractionCodec.parseFractionChecked(repr, 4);
					break;
				case 'R' :
					value = Double.parseDouble(repr);
					break;
				case 'S' :
					value = FractionCodec.parseFractionChecked(repr, 16);
					break;
				case 'T' :
					value = FractionCodec.parseFractionChecked(repr, 32);
					break;
				case 'U' :
					value = FractionCodec.parseFraction(repr, 32, 64);
					break;
				case 'V' :
					value = FractionCodec.parseFraction(repr, 32, 128);
					break;
				case 'W' :
					value = Double.parseDouble(repr);
					break;
				case 'X' :
					value = FractionCodec.parseFractionChecked(repr, 64);
					break;
				case 'Y' :
					value = FractionCodec.parseFraction(repr, 64, 128);
					break;
				case 'Z' :
					value = Double.parseDouble(repr);
					break;
			}
		} catch (Throwable e) {
			Logger.logException(e, "from string to value:" + e + "\nPFI = '" + pfi
					+ "'; string = " + repr + "\n");
			// A failed parse returns NaN before the sign step, so no -NaN path exists.
			return Double.NaN;
		}

		// the detached sign is applied to the decoded value
		if (isNegative)
			value = -value;
		return value;
	}

	/**
	 * Return the smallest variation of a quantity reflected with the specified
	 * PFI code. The resolution is returned as one double value
	 * 
	 * @param pfi
	 *            PFI code
	 */
	public static double getResolution(char pfi) {
		double resolution;
		switch (pfi) {
			case '0' :
				resolution = 1.0d;
				break;

			case '1' :
				resolution = 1.0d / 10.0d;
				break;

			case '2' :
				resolution = 1.0d / 100.0d;
				break;

			case '3' :
				resolution = 1.0d / 1000.0d;
				break;

			case '4' :
				resolution = 1.0d / 10000.0d;
				break;

			case '5' :
				resolution = 1.0d / 100000.0d;
				break;

			case '6' :
				resolution = 1.0d / 1000000.0d;
				break;

			case '7' :
				resolution = 1.0d / 10000000.0d;
				break;

			case '8' :
				resolution = 1.0d / 100000000.0d;
				break;

			case '9' :
				resolution = 1.0d / 1000000000.0d;
				break;

			case 'A' :
				resolution = 10.0d;
				break;

			case 'C' :
				resolution = 1.0d / 800.0d;
				break;

			case 'J' :
				resolution = 1.0d / 400.0d;
				break;

			case 'E' :
				resolution = 1.0d / 8.0d;
				break;

			case 'F' :
			case 'G' :
				resolution = 1.0d / 256.0d;
				break;

			case 'H' :
				resolution = 1.0d / 2.0d;
				break;

			case 'M' :
				resolution = 1.0d / 256.0d;
				break;

			case 'O' :
				resolution = 1.0d / 128.0d;
				break;

			case 'Q' :
				resolution = 1.0d / 4.0d;
				break;

			case 'R' :
				resolution = 1.0d / 400.0d;
				break;

			case 'S' :
				resolution = 1.0d / 16.0d;
				break;

			case 'T' :
				resolution = 1.0d / 32.0d;
				break;

			case 'U' :
				resolution = 1.0d / 64.0d;
				break;

			case 'V' :
				resolution = 1.0d / 128.0d;
				break;

			case 'W' :
				resolution = 1.0d / 40000.0d;
				break;

			case 'X' :
				resolution = 1.0d / 64.0d;
				break;

			case 'Y' :
				resolution = 1.0d / 128.0d;
				break;

			case 'Z' :
				resolution = 1.0d / 4000.0d;
				break;

			// This includes the space code, so a caller gets NaN, not a step size, for the default
			// formatting.
			default :
				resolution = Double.NaN;
				break;
		}
		return resolution;
	}

	/**
	 * Write the first digits of the value right-aligned, ending at the given
	 * position of the price.
	 */
	private static void putDigits(StringBuffer price, int numberOfDigits,
			int leastSignificant, String value) {
		// Overflowing values keep their leading characters, so the low-order digits are lost, not
		// the high ones. An empty value writes nothing.
		if (value.length() > numberOfDigits)
			value = value.substring(0, numberOfDigits);
		while (value.length() > 0) {
			// Writes right to left, so a short value is right-aligned and the earlier template
			// digits remain as leading zeros.
			price.setCharAt(leastSignificant--, value.charAt(value.length() - 1));
			value = value.substring(0, value.length() - 1);
		}
	}

	/**
	 * Write the integer part in the given number of digits and the fractional
	 * part, scaled by the multiplier, in the remaining digits of the price.
	 */
	private static void putScaled(StringBuffer price, int number,
			double multiplier, double value) {
		value = Math.abs(value);
		// The value is already non-negative, so floor and subtraction leave a fraction in [0, 1).
		// Scaled by the multiplier, that fraction can round up to the multiplier itself, for
		// example 0.99 * 8 rounds to 8.
		long integerComponent = Math.round(Math.floor(value));
		value = value - (double) integerComponent;
		int numberOfDigits = 7 - number;
		long decimalComponent = Math.round(value * multiplier);
		// The integer field ends just left of the fraction field: 8 - (7 - number) = number + 1.
		putLong(price, number, 8 - numberOfDigits, integerComponent);
		putLong(price, numberOfDigits, 8, decimalComponent);
	}

	private static void putLong(StringBuffer price, int numberOfDigits,
			int leastSignificant, long value) {
		putDigits(price, numberOfDigits, leastSignificant, String.valueOf(value));
	}

}
