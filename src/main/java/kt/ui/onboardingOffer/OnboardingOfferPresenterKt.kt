/*
 * Builds an OnboardingOfferPresenter by passing OnboardingOfferImpl's initial model, view-model
 * mapper, action and product reducers and effect creator, plus the interactor and router, to
 * Presenter.create.
 */
package kt.ui.onboardingOffer

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun OnboardingOfferPresenter.Companion.create(
  interactor: Interactor,
  router: Router
) = OnboardingOfferPresenter(
    Presenter.create(
        OnboardingOfferImpl.initialModel,
        OnboardingOfferImpl::modelToViewModel,
        OnboardingOfferImpl::actionReducer,
        OnboardingOfferImpl::productReducer,
        OnboardingOfferImpl::effectCreator,
        interactor, router))
