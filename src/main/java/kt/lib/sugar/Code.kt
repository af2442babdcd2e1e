/*
 * Accepts only non-empty, digits-only strings as Code, so "0123" passes and "12a" gives null.
 */
package kt.lib.sugar

import kt.api.client.Code

internal fun String.codeOrNull(): Code? =
    if (this.isNotEmpty() && !this.contains("[^0-9]".toRegex())) Code(this) else null

internal val Code.length: Any get() = res.length
