/*
 * The two RFQ lists: every RFQ, and those flagged with MR.
 */
package ro.ralbenex.android.rfq;

public enum RfqType {
    ALL_RFQs, MY_RFQs;
}
