/*
 * Navigation callbacks: back takes nothing, edit takes the zone and its targets.
 */
package kt.ui.tabs.zones.zoneProfile

import kt.api.model.Targets
import kt.api.model.Zone

class Router(val back: () -> Unit, val edit: (Zone, Targets) -> Unit)
