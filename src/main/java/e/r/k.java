package e.r;

/**
 * Adds nothing to g; it exists only as a subtype.
 */
class k extends g {
}
