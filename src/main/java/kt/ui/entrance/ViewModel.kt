/*
 * What render receives: one object with no fields or state.
 */
package kt.ui.entrance

object ViewModel
