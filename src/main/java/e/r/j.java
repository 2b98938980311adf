package e.r;

import e.m.a.p;

import java.util.List;

/**
 * Two-argument function that looks for any of the targets in a line starting at the given index,
 * returning the match position and its length.
 */
final class j extends e.m.b.i implements p {

    final List d;

    final boolean e_3;

    @Override
    public Object a(Object o, Object o2) {
        CharSequence line = (CharSequence) o;
        int lineNumber = ((Number) o2).intValue();
        e.m.b.h.e(line, "$receiver");
        e.e_2 r = e_2.a(line, d, lineNumber, e_3, false);
        // Reports the found string's length rather than the string itself.
        return r != null ? new e.e_2(r.c(), ((String) r.d()).length()) : null;
    }

    j(List targets, boolean ignoreCase) {
        super(2);
        this.d = targets;
        this.e_3 = ignoreCase;
    }
}
