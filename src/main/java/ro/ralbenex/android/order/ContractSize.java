/*
 * Lists three contract sizes, each with a fixed float scale: STANDARD 1.0, MINI 0.1 and MICRO
 * 0.01.
 */
package ro.ralbenex.android.order;

public enum ContractSize {
	STANDARD(1.0F), MINI(0.1F), MICRO(0.01F);

	public static final ContractSizeCompanion Companion = new ContractSizeCompanion(null);

    private final float value;

    public final float getValue() {
        return this.value;
    }

    private ContractSize(float value) {
        this.value = value;
    }

}
