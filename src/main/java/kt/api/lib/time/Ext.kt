/*
 * Converts Long values between seconds and milliseconds through TimeUnit.
 */
package kt.api.lib.time

import java.util.concurrent.TimeUnit

fun Long.toMillis(): Long = TimeUnit.SECONDS.toMillis(this)

fun Long.toSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(this)
