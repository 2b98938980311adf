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
        // "[0-9]{0,4}+(((\.[0-9]{0,2})?)||(\.)?".
        pattern = Pattern.compile(
                Logger.newBuilder("[0-9]{0,").append(digitsBeforeZero - 1).append("}+(").
                append("(\\.[0-9]{0,").append(digitsAfterZero - 1).append("})?)||(\\.)?").toString());
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The existing text is checked, not the result of the edit. An empty return drops the new
        // input, and null keeps it.
        Matcher matcher = pattern.matcher(dest);
        if (!matcher.matches())
            return "";
        return null;
    }
}
