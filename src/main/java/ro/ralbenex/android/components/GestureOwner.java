/*
 * Empty class, taken as a PageGestureListener constructor parameter and passed null.
 */
package ro.ralbenex.android.components;

class GestureOwner {
	
}
