/*
 * Builds a screen controller for an optional zone and its targets.
 */
package kt.ui.tabs.zones.editZone

import kt.api.model.Targets
import kt.api.model.Zone
import kt.app.router.AppViewController

interface EditZoneFactory {
    fun EditZoneView.Companion.instance(zone: Zone?, targets: Targets): AppViewController
}
