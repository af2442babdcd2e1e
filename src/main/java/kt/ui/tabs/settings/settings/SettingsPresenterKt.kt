/*
 * Builds the settings presenter from a default Model, the SettingsImpl mapper, reducers and effect
 * creator, plus the given interactor and router.
 */
@file:JvmName("SettingsPresenterKt")

package kt.ui.tabs.settings.settings

import kt.lib.redux.Presenter
import kt.lib.redux.create

fun SettingsPresenter.Companion.create(interactor: Interactor, router: Router) = SettingsPresenter(
  Presenter.create(
    Model(),
    SettingsImpl::modelToViewModel,
    SettingsImpl::actionReducer,
    SettingsImpl::productReducer,
    SettingsImpl::effectCreator,
    interactor,
    router
  )
)
