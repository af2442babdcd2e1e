/*
 * Declares the extension that builds the onboarding offer screen's controller.
 */
package kt.ui.onboardingOffer

import kt.app.router.AppViewController

interface OnboardingOfferFactory {
    fun OnboardingOfferView.Companion.instance(): AppViewController
}
