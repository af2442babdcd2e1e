/*
 * Wraps the redux presenter so factories can attach instance() to the empty companion.
 */
package kt.ui.tabs.more.feedback

import kt.lib.redux.Presenter

class FeedbackPresenter(val value: Presenter<Action, ViewModel>) {
    companion object
}
