/*
 * An empty class with no members; RfqDelegatingListener's constructor takes one as an argument.
 */
package ro.ralbenex.android.rfq;

class RfqPlaceholder {


}
