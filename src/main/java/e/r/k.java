package e.r;

/**
 * Adds nothing to i; it exists only as a subtype.
 */
class k extends i {
}
