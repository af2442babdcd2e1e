/*
 * Builds the watcher-edit presenter by seeding a redux Presenter with a Model holding the given
 * watcher, WatcherEditImpl's view-model mapper, reducers and effect creator, plus the interactor
 * and router.
 */
package kt.ui.tabs.more.watcherEdit

import kt.api.model.Watcher
import kt.lib.redux.Presenter
import kt.lib.redux.create

fun WatcherEditPresenter.Companion.create(interactor: Interactor, router: Router, watcher: Watcher) =
    WatcherEditPresenter(
        Presenter.create(
            Model(watcher = watcher),
            WatcherEditImpl::modelToViewModel,
            WatcherEditImpl::actionReducer,
            WatcherEditImpl::productReducer,
            WatcherEditImpl::effectCreator,
            interactor,
            router
        ))
