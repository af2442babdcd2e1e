/*
 * Empty singleton view model for the landing screen, with no display data.
 */
package kt.ui.landing

object ViewModel
