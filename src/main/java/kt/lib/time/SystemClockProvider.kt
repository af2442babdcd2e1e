/*
 * Time since boot through a replaceable function, called on every read.
 */
package kt.lib.time

import android.os.SystemClock

object SystemClockProvider {

    var elapsedRealTime: () -> Long = { SystemClock.elapsedRealtime() }

    val sinceBootInMillis: Long get() = elapsedRealTime()
}
