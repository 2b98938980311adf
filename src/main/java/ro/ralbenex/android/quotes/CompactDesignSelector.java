package ro.ralbenex.android.quotes;

import e.m.a.a_2;

final class CompactDesignSelector extends e.m.b.i implements a_2 {
    public static final CompactDesignSelector INSTANCE = new CompactDesignSelector();

    CompactDesignSelector() {
        super(0);
    }

    /**
     * invoke() returns the value of the "qmCompactOrVerboseDesignSelection"
     * preference.
     */
    @Override
    public final Object invoke() {
        return QmDesignPreferences.getDesignPrefs().getInt("qmCompactOrVerboseDesignSelection", 0);
    }
}
