/*
 * Empty subtype of f that adds no fields or methods.
 */
package e.r;

class g extends f {
}
