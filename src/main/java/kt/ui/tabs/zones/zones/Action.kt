/*
 * Inputs the zones screen handles: start, back, refresh, adding a zone, opening a zone profile by
 * id, dialog confirmation and tab switches.
 */
package kt.ui.tabs.zones.zones

import kt.app.router.AppRouter

sealed class Action {

    object Start: Action()
    object Back: Action()
    object Refresh: Action()

    object ZoneAdd: Action()
    data class ZoneProfile(val id: Long): Action()

    object DialogOk: Action()

    data class TabBarNavigate(val tab: AppRouter.Tab): Action()
}
