/*
 * Holds the screen's current State, which defaults to Idle.
 */
package kt.ui.onboardingOffer

data class Model(
    val state: State = State.Idle
)
