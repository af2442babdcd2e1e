/*
 * Time helpers that treat Long values as epoch seconds. Each formatter and isSameDay converts to
 * milliseconds first, then works in the device default time zone.
 */
package kt.lib.time

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

const val DayStart = 0
const val DayEnd = 24

const val DayOfWeekStart = Calendar.SUNDAY
const val DayOfWeekEnd = Calendar.SATURDAY

const val MsInHour = 3600000L
const val MsInDay = 86400000L

fun Long.toMillis(): Long = TimeUnit.SECONDS.toMillis(this)
fun Long.toSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(this)

fun Long.toHHmm(): String {
    // Locale.ROOT keeps 24-hour ASCII digits, so 13:05 stays 13:05 whatever the device locale is.
    return SimpleDateFormat("HH:mm", Locale.ROOT).format(Date(this.toMillis()))
}

fun Long.toDmmm(): String {
    return SimpleDateFormat("d MMM", Locale("ru")).format(Date(this.toMillis()))
}

/**
 * Compares the year and the day of year, so 23:59 and 00:01 of the next day are not the same day
 * even though they are two minutes apart.
 */
fun Long.isSameDay(time: Long): Boolean {
    val leftCalendar = Calendar.getInstance()
        .apply { timeInMillis = this@isSameDay.toMillis() }
    val rightCalendar = Calendar.getInstance()
        .apply { timeInMillis = time.toMillis() }
    return leftCalendar[Calendar.YEAR] == rightCalendar[Calendar.YEAR]
            && leftCalendar[Calendar.DAY_OF_YEAR] == rightCalendar[Calendar.DAY_OF_YEAR]
}
