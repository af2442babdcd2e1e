/*
 * Lists the effects: two navigation cases, where TabBarNavigate carries the tab, plus
 * GetSubscription, DeleteSubscription and Unsubscribed.
 */
package kt.ui.tabs.settings.subscription

import kt.app.router.AppRouter

sealed class Effect {
    object Back: Effect()
    data class TabBarNavigate(val tab: AppRouter.Tab): Effect()

    object GetSubscription: Effect()
    object DeleteSubscription: Effect()
    object Unsubscribed: Effect()
}
