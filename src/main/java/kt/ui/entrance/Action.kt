/*
 * Inputs to the entrance reducer; the view sends Start once when built.
 */
package kt.ui.entrance

sealed class Action {
    object Start : Action()
}
