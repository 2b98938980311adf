/*
 * Holds no state; the public constructor ignores its Kotlin marker argument and delegates to the
 * private one.
 */
package ro.ralbenex.android.order;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ContractSizeCompanion {
    private ContractSizeCompanion() {
    }

    public ContractSizeCompanion(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
