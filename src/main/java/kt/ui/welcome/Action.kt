/*
 * Inputs the welcome screen receives: a start request and dialog answers.
 */
package kt.ui.welcome

sealed class Action {
    object Start : Action()
    object DialogOk : Action()
    object DialogCancel : Action()
}
