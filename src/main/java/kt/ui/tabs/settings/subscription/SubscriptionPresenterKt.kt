/*
 * Adds a create factory that wires the SubscriptionImpl functions, a default Model, and the given
 * interactor and router into a generic redux Presenter, then wraps it in a SubscriptionPresenter.
 */
@file:JvmName("SubscriptionPresenterKt")

package kt.ui.tabs.settings.subscription

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun SubscriptionPresenter.Companion.create(
  interactor: Interactor,
  router: Router
) = SubscriptionPresenter(
  Presenter.create(
    initialModel = Model(),
    modelToViewModel = SubscriptionImpl::modelToViewModel,
    actionReducer = SubscriptionImpl::actionReducer,
    productReducer = SubscriptionImpl::productReducer,
    effectCreator = SubscriptionImpl::effectCreator,
    interactor = interactor,
    router = router
  )
)
