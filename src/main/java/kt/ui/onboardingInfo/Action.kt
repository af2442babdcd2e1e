/*
 * User actions on the onboarding info screen: starting it or leaving it.
 */
package kt.ui.onboardingInfo

sealed class Action {
    object Start : Action()
    object Exit : Action()
}
