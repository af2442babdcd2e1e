/*
 * Describes the side effects to run: Apply and Delete both carry the watcher's msisdn, and Apply's
 * avatar path may be null.
 */
package kt.ui.tabs.more.watcherEdit

import kt.app.router.AppRouter

sealed class Effect {
    data class Apply(
        val msisdn: Long,
        val name: String,
        val avatar: String?
    ) : Effect()

    data class Delete(val msisdn: Long) : Effect()

    object Back: Effect()
    data class TabBarNavigate(val tab: AppRouter.Tab) : Effect()
}
