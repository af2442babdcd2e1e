/*
 * User and lifecycle inputs to the feedback screen; FeedbackImpl.actionReducer turns each one into
 * a new Model plus zero or one Effect.
 */
package kt.ui.tabs.more.feedback

import kt.api.model.Subject
import kt.app.router.AppRouter

sealed class Action {
    object Start : Action()
    object Back : Action()

    data class InputEmail(val text: String) : Action()
    data class InputSubject(val subject: Subject) : Action()
    data class InputBody(val text: String) : Action()

    object Apply : Action()
    object DialogOk : Action()

    data class TabBarNavigate(val tab: AppRouter.Tab) : Action()
}
