/*
 * Side effects the onboarding screen can request; leaving is the only one.
 */
package kt.ui.onboardingInfo

sealed class Effect {
    object Exit : Effect()
}
