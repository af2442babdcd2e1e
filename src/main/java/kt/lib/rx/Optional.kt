/*
 * Wrapper around a nullable value with null checks, deprecated for MayBe.
 */
package kt.lib.rx

@Deprecated("Use MayBe")
data class Optional<T>(val value: T? = null) {
  fun notEmpty() = value != null
  fun empty() = value == null
}
