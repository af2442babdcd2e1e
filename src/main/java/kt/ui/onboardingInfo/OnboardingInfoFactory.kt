/*
 * Contract for building the onboarding screen's controller from its view's companion.
 */
package kt.ui.onboardingInfo

import kt.app.router.AppViewController

interface OnboardingInfoFactory {
    fun OnboardingInfoView.Companion.instance(): AppViewController
}
