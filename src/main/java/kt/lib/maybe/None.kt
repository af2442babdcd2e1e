/*
 * The empty MayBe: destructuring and toNullable both give null, and it prints as None.
 */
package kt.lib.maybe

object None : MayBe<Nothing?>() {
    override fun component1(): Nothing? {
        return null
    }

    override fun toNullable(): Nothing? {
        return null
    }

    override fun toString(): String {
        return "None"
    }
}
