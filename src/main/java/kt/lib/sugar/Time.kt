/*
 * Formats timestamps and tests them for calendar-day matches, using the device's default time zone
 * through Calendar and SimpleDateFormat. Timestamps come with a TimeUnit and are converted to
 * milliseconds first. Day checks reduce to comparing year and day-of-year, so the time of day is
 * ignored.
 */
package kt.lib.sugar

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

fun toHHmm(timestamp: Long, timeUnit: TimeUnit): String =
    SimpleDateFormat("HH:mm", Locale.ROOT).format(Date(timeUnit.toMillis(timestamp)))

fun toSimpleDate(timestamp: Long, timeUnit: TimeUnit): String {
  val time = timeUnit.toMillis(timestamp)
  Calendar.getInstance().apply { this.time = Date(time) }
  return SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(Date(time))
}

fun isToday(date: Date): Boolean {
  val cToday = Calendar.getInstance()
  val c = Calendar.getInstance().apply { time = date }
  return isEqualDates(cToday, c)
}

fun isYesterday(date: Date): Boolean {
  val cYesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
  val c = Calendar.getInstance().apply { time = date }
  return isEqualDates(cYesterday, c)
}

/**
 * True when the date falls in a different calendar year, not when it is 365 days back: on 1 Jan,
 * the previous 31 Dec counts as true.
 */
fun isYearAgo(date: Date): Boolean {
  val c = Calendar.getInstance()
  val cNow = Calendar.getInstance()
  c.time = date
  return cNow.get(Calendar.YEAR) != c.get(Calendar.YEAR)
}

fun isEqualDates(timestamp1: Long, timestamp2: Long, timeUnit: TimeUnit): Boolean {
  val c1 = Calendar.getInstance()
  val c2 = Calendar.getInstance()
  c1.time = Date(timeUnit.toMillis(timestamp1))
  c2.time = Date(timeUnit.toMillis(timestamp2))
  return isEqualDates(c1, c2)
}

fun isEqualDates(c1: Calendar, c2: Calendar) =
    c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)

/**
 * Current epoch time in whole seconds, with the milliseconds truncated.
 */
internal fun now() = System.currentTimeMillis() / 1000L
