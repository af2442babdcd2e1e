/*
 * Wraps a redux presenter; the empty companion lets factories be written as extensions on it.
 */
package kt.ui.landing

import kt.lib.redux.Presenter

class LandingPresenter(val value: Presenter<Action, ViewModel>) {
    companion object
}
