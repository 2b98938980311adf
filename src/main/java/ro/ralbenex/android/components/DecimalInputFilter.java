package ro.ralbenex.android.components;

import android.text.InputFilter;
import android.text.Spanned;

import ro.ralbenex.android.about.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Limits typed text to a decimal format.
 */
public class DecimalInputFilter implements InputFilter {
    Pattern pattern;

    public DecimalInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        // Worked example: digitsBeforeZero 5 and digitsAfterZero 3 give
        // "[0-9]{0,5}+(((\.[0-9]{0,3})?)||(\.)?".
        pattern = Pattern.compile(
                Logger.newBuilder("[0-9]{0,").append(digitsBeforeZero).append("}+(").
                append("(\\.[0-9]{0,").append(digitsAfterZero).append("})?)||(\\.)?").toString());
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text that would result from the edit is checked. An empty return drops the new
        // input, and null keeps it.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        Matcher matcher = pattern.matcher(result);
        if (!matcher.matches())
            return "";
        return null;
    }
}
