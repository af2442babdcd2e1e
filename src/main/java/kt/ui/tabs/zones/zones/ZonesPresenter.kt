package kt.ui.tabs.zones.zones

import kt.lib.redux.Presenter

/**
 * Holds the redux presenter of the zones screen in [ZonesPresenter.value].
 *
 * To create a new presenter for a view, write.
 *
 *      ZonesPresenter.create(...)
 */
class ZonesPresenter(val value: Presenter<Action, ViewModel>) {
    /**
     * Empty, so create and instance can extend it as ZonesPresenter.create.
     */
    companion object
}
