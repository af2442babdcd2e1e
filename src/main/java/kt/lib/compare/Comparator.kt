/*
 * Equality check with structural ==, for callers that need a comparison function.
 */
package kt.lib.compare

val defaultComparator = { a: Any, b: Any -> a == b }
