/*
 * Side effects the screen requests; the navigation effects carry the loaded targets, and
 * ZoneProfile holds a full Zone where Action holds only an id.
 */
package kt.ui.tabs.zones.zones

import kt.api.model.Targets
import kt.api.model.Zone
import kt.app.router.AppRouter

internal sealed class Effect {

    object Back: Effect()
    object GetZones: Effect()

    data class ZoneAdd(val targets: Targets): Effect()
    data class ZoneProfile(val zone: Zone, val targets: Targets): Effect()

    data class TabBarNavigate(val tab: AppRouter.Tab): Effect()
}
