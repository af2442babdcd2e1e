/*
 * Side effects the entrance reducer can request; ToInUse changes stage, then routes.
 */
package kt.ui.entrance

sealed class Effect {
    object ToInUse : Effect()
}
