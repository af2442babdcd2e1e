/*
 * Sealed optional type that can be destructured through component1 or turned into a nullable.
 */
package kt.lib.maybe

sealed class MayBe<out T> {
    abstract fun component1(): T
    abstract fun toNullable(): T?
}
