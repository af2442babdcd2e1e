/*
 * CalendarProvider backed by the system clock, returning a new default-zone Calendar on each call.
 */
package kt.lib.sugar

import java.util.Calendar

class CurrentTimeProvider : CalendarProvider {

  override fun now(): Calendar = Calendar.getInstance()
}
