/*
 * Wraps a redux Presenter of edit actions and view models; the empty companion is the receiver for
 * factory extensions such as instance.
 */
package kt.ui.tabs.more.watcherEdit

import kt.lib.redux.Presenter

class WatcherEditPresenter(val value: Presenter<Action, ViewModel>) {
    companion object
}
