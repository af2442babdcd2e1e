/*
 * Wraps the generic redux Presenter; the empty companion serves as an extension target for
 * factories.
 */
package kt.ui.tabs.zones.zoneProfile

import kt.lib.redux.Presenter

class ZoneProfilePresenter(
        val value: Presenter<Action, ViewModel>) {

    companion object
}
