/*
 * Static helpers with no state: colour and drawable lookup through ContextCompat, colour-to-hex
 * text, list joining in the forms the server reads, digit grouping fixed to one locale, and
 * reading a whole file as UTF-8.
 */
package ro.ralbenex.util.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Small helpers shared by the screens and requests: resource colours and drawables, colour text,
 * joining lists for the server, number grouping and reading a text file.
 */
public final class ColorUtils {

    /**
     * Opaque black, the colour used when none is given.
     */
    public static final int DEFAULT_COLOR = Color.BLACK;
    public static final int defaultColor = DEFAULT_COLOR;

    private ColorUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static void applyBackground(Context context, View view, int drawableRes) {
        view.setBackground(getDrawable(context, drawableRes));
    }

    /**
     * @return the colour as "#RRGGBB", the form Color.parseColor reads back
     */
    public static String colorToHex(int color) {
        // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six upper-case digits, e.g.
        // 0x80336699 gives "#336699" and Color.BLACK gives "#000000"; alpha is lost, so parsing
        // the text back yields an opaque colour.
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /**
     * Joins the items with the separator; a null item becomes an empty slot, so positions stay
     * aligned.
     */
    public static String join(Object[] items, String separator) {
        // A null array gives an empty string, the same as an empty array.
        if (items == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            // The separator goes before every item but the first, so {"a", null, "c"} with ";"
            // gives "a;;c", and a one-item array has no separator.
            if (i > 0) {
                builder.append(separator);
            }
            if (items[i] != null) {
                builder.append(items[i]);
            }
        }
        return builder.toString();
    }

    /**
     * The ids list the server takes in one parameter: the items joined with ";".
     */
    public static String toJoinedString(String[] items) {
        return join(items, ";");
    }

    public static JSONArray toJsonArray(String[] items) {
        JSONArray array = new JSONArray();
        // A null array gives an empty JSON array rather than null.
        if (items != null) {
            for (String item : items) {
                array.put(item);
            }
        }
        return array;
    }

    /**
     * Groups the digits of a whole number by thousands, e.g. "12345" gives "12,345"; text that is not
     * a whole number is returned unchanged.
     */
    public static String formatThreeDigits(String number) {
        if (number == null) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed before parsing, but decimals, commas or values beyond
            // the long range throw and fall to the catch, which returns the input as given.
            long value = Long.parseLong(number.trim());
            // Locale.US symbols fix the separator to a comma whatever the device locale; negatives
            // keep their sign, e.g. "-1234567" gives "-1,234,567".
            return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String readText(File file) throws IOException {
        // Reads the whole file into memory and decodes it as UTF-8; a missing file throws
        // IOException.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
