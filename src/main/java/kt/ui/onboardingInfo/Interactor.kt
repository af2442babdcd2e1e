/*
 * Holds the callback that records onboarding as passed, run on exit.
 */
package kt.ui.onboardingInfo

class Interactor(val writeOnboardingPassed: () -> Unit)
