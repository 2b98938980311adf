/*
 * Two operations a PageOperationListener can perform: add a page or add rows.
 */
package ro.ralbenex.android.quotes;

public enum PageOperation {

	OPERATION_ADD_NEW_PAGE,
	OPERATION_ADD_NEW_ROW
};
