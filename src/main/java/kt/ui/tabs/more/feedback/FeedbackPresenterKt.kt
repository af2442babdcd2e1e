/*
 * Builds a FeedbackPresenter by passing Presenter.create a default Model, the FeedbackImpl
 * view-model, reducer and effect functions, plus interactor and router.
 */
package kt.ui.tabs.more.feedback

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun FeedbackPresenter.Companion.create(
    interactor: Interactor, router: Router
): FeedbackPresenter = FeedbackPresenter(Presenter.create(
    Model(),
    FeedbackImpl::modelToViewModel,
    FeedbackImpl::actionReducer,
    FeedbackImpl::productReducer,
    FeedbackImpl::effectCreator,
    interactor,
    router
))
