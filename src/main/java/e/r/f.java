/*
 * Empty base type with no members; g extends it.
 */
package e.r;

class f {
}
