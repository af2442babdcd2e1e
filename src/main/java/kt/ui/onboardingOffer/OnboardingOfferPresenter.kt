/*
 * Wraps a generic presenter; the empty companion receives instance() extensions.
 */
package kt.ui.onboardingOffer

import kt.lib.redux.Presenter

class OnboardingOfferPresenter(val value: Presenter<Action, ViewModel>) {
    companion object
}
