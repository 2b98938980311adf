/*
 * Empty abstract base class; it declares no members or behaviour.
 */
package ro.ralbenex.android.components;

public abstract class ComponentBase {

}
