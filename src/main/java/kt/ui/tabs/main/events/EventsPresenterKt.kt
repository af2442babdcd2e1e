/*
 * Adds create to the EventsPresenter companion. It passes EventsImpl's initial model, view-model
 * mapper, both reducers and effect creator, together with the interactor and router, to
 * Presenter.create and wraps the result.
 */
@file:JvmName("EventsPresenterKt")

package kt.ui.tabs.main.events

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun EventsPresenter.Companion.create(interactor: Interactor, router: Router): EventsPresenter =
    EventsPresenter(
        Presenter.create(
            EventsImpl.initialModel,
            EventsImpl::modelToViewModel,
            EventsImpl::actionReducer,
            EventsImpl::productReducer,
            EventsImpl::effectCreator,
            interactor,
            router
        )
    )
