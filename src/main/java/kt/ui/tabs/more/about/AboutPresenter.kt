/*
 * Wraps the generic Presenter; the empty companion anchors extension factories.
 */
package kt.ui.tabs.more.about

import kt.lib.redux.Presenter

class AboutPresenter(val value: Presenter<Action, ViewModel>) {
	companion object;
}
