/*
 * Declares an extension on ZoneProfileView's companion that builds a routed controller for a zone
 * and its targets.
 */
package kt.ui.tabs.zones.zoneProfile

import kt.api.model.Targets
import kt.api.model.Zone
import kt.app.router.AppViewController

interface ZoneProfileFactory {
    fun ZoneProfileView.Companion.instance(zone: Zone, targets: Targets): AppViewController
}
