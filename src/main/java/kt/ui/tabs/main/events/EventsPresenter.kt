/*
 * Wraps a generic Presenter; its empty companion hosts the create extension.
 */
package kt.ui.tabs.main.events

import kt.lib.redux.Presenter

class EventsPresenter(val value: Presenter<Action, ViewModel>) {
    companion object
}
