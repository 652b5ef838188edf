/*
 * How WordPattern compares a token: whole-word equality or prefix match.
 */
package unnamed;

enum MatchMode {
	EXACT,
	PARTIAL_IF_LONG_ENOUGH,
	PARTIAL
}
