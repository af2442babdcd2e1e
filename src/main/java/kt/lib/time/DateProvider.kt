/*
 * Both getters call the replaceable now factory, so reassigning it changes the time every caller
 * sees.
 */
package kt.lib.time

import java.util.Calendar

/** Позволяет получать Calendar */
object DateProvider {
    var now: () -> Calendar = { Calendar.getInstance() }

    fun getCalendar(): Calendar = now.invoke()
    fun getTimeInMillis(): Long = getCalendar().timeInMillis
}
