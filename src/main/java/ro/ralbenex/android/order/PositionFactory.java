/*
 * Builds the Position subclass that matches a JSON record's PK field, either from the record alone
 * or filling missing values from a parent position.
 */
package ro.ralbenex.android.order;

import org.json.JSONObject;

public class PositionFactory {
    public static Position createPosition(JSONObject p, Position parent) {
        // PK "NET" gives NET and "OPEN" gives OPEN; any other value, including a missing PK, gives
        // FILL.
        PositionKind k = PositionKind.NET;
        if (!p.optString("PK").equals(PositionKind.NET.name())) {
            k = PositionKind.OPEN;
            if (!p.optString("PK").equals(PositionKind.OPEN.name())) {
                k = PositionKind.FILL;
            }
        }
        switch (k) {
            case NET:
                return parent == null ? new NetPosition(p) : new NetPosition(p, parent);
            case OPEN:
                return parent == null ? new LongPosition(p) : new LongPosition(p, parent);
            case FILL:
                return parent == null ? new BoughtPosition(p) : new BoughtPosition(p, parent);
            default:
                return null;
        }

    }
}
