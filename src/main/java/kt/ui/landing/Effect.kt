/*
 * Exit is the landing screen's only effect; effectCreator calls the done route one second later.
 */
package kt.ui.landing

sealed class Effect {
    object Exit : Effect()
}
