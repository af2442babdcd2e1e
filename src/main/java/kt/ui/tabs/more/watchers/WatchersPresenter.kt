/*
 * Wraps the generic Presenter; the empty companion receives the create extension.
 */
package kt.ui.tabs.more.watchers

import kt.lib.redux.Presenter

class WatchersPresenter(
    val value: Presenter<Action, ViewModel>
) {

    companion object
}
