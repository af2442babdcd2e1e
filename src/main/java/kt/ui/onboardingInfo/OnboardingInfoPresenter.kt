/*
 * Wraps a Presenter that takes Actions and gives ViewModels; the empty companion carries factory
 * extensions.
 */
package kt.ui.onboardingInfo

import kt.lib.redux.Presenter

class OnboardingInfoPresenter(val value: Presenter<Action, ViewModel>) {
    companion object
}
