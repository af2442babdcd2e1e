/*
 * Empty singleton model for the landing screen, holding no state.
 */
package kt.ui.landing

object Model
