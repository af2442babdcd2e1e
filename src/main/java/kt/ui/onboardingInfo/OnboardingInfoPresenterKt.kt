/*
 * Builds the onboarding presenter by passing OnboardingInfoImpl's model, reducers and effect
 * creator to Presenter.create with the caller's interactor and exit route.
 */
package kt.ui.onboardingInfo

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun OnboardingInfoPresenter.Companion.create(
    interactor: Interactor,
    router: () -> Unit
) = OnboardingInfoPresenter(
    Presenter.create(
        initialModel = OnboardingInfoImpl.initialModel,
        modelToViewModel = OnboardingInfoImpl::modelToViewModel,
        actionReducer = OnboardingInfoImpl::actionReducer,
        productReducer = OnboardingInfoImpl::productReducer,
        effectCreator = OnboardingInfoImpl::effectCreator,
        interactor = interactor,
        router = router
    )
)
