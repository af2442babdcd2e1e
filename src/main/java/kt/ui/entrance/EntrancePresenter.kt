package kt.ui.entrance

import kt.lib.redux.Presenter

/**
 * Holds the redux presenter. The companion carries the instance and create extensions.
 */
class EntrancePresenter(val value: Presenter<Action, ViewModel>) {
    companion object
}
