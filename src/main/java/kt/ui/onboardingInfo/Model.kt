/*
 * The onboarding screen keeps no data, so its model is one object.
 */
package kt.ui.onboardingInfo

object Model
