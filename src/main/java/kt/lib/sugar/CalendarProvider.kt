/*
 * Returns the current time as a Calendar; each implementation decides which clock.
 */
package kt.lib.sugar

import java.util.Calendar

interface CalendarProvider {
  fun now(): Calendar
}
