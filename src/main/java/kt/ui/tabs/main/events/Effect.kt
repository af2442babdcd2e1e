/*
 * Lists the side effects the events screen can request. Page loading carries an explicit beforeId,
 * while the paging Action has none.
 */
package kt.ui.tabs.main.events

import kt.app.router.AppRouter

sealed class Effect {
    object Back: Effect()
    object GetEventsAndWatchers: Effect()
    data class TabBarNavigate(val tab: AppRouter.Tab): Effect()
    data class RemoveWatcher(val msisdn: Long): Effect()
    data class ConfirmWatcher(val msisdn: Long): Effect()
    data class GetEventsBeforeId(val beforeId: Long): Effect()
}
