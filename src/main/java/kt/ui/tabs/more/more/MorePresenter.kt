/*
 * Wraps the More screen's redux Presenter; its companion hosts the factory extensions.
 */
package kt.ui.tabs.more.more

import kt.lib.redux.Presenter

class MorePresenter(val value: Presenter<Action, ViewModel>) {

    companion object
}
