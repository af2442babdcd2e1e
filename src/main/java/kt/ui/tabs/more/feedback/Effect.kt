/*
 * Work requested by the reducers and run by effectCreator; only Apply feeds a Product back.
 */
package kt.ui.tabs.more.feedback

import kt.api.model.Subject
import kt.app.router.AppRouter

sealed class Effect {
    object Back : Effect()
    data class Apply(val email: String, val body: String, val subject: Subject) : Effect()
    data class TabBarNavigate(val tab: AppRouter.Tab) : Effect()
}
