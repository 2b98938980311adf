/*
 * Kotlin function object that searches a character sequence, starting at a given index, for the
 * earliest of its target strings and returns the match's position and length, or null.
 */
package e.r;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.List;

final class j extends Lambda implements Function2 {

    final List d;

    final boolean e_3;

    @Override
    public Object invoke(Object o, Object o2) {
        CharSequence line = (CharSequence) o;
        int lineNumber = ((Number) o2).intValue();
        Intrinsics.checkParameterIsNotNull(line, "$receiver");
        Pair r = StringsKt.findAnyOf(line, d, lineNumber, e_3);
        // For example, with targets ["foo"] and start 0, "abcfoo" gives (3, "foo") from findAnyOf,
        // which is returned here as (3, 3).
        return r != null ? new Pair(r.getFirst(), ((String) r.getSecond()).length()) : null;
    }

    j(List targets, boolean ignoreCase) {
        super(2);
        this.d = targets;
        this.e_3 = ignoreCase;
    }
}
