/*
 * Wraps the targets screen's Presenter; the empty companion hosts extensions.
 */
package kt.ui.tabs.main.targets

import kt.lib.redux.Presenter

class TargetsPresenter(val value: Presenter<Action, ViewModel>) {
    companion object
}
