/*
 * Formats Long values as phone-style strings.
 */
package kt.lib.format

fun Long.toMsisdn(): String? {
    val longValue = toString()
    // Only numbers that start with 7 are formatted, so 79161234567 becomes +7 (916) 123-45-67; any
    // other number gives null.
    return if (longValue.startsWith("7")) {
        longValue
            .replace("^(.?)(.?.?.?)(.?.?.?)(.?.?)(.?.?)$".toRegex(), "+$1 ($2) $3-$4-$5")
            .replace("\\D*$".toRegex(), "")
    } else {
        null
    }
}

fun Long.toMsisdnWithPlus(): String = "+$this"
