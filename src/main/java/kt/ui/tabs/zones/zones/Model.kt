/*
 * Internal screen state; the defaults give state Initial, no processing, and empty zone and target
 * lists.
 */
package kt.ui.tabs.zones.zones

import kt.api.model.Targets
import kt.api.model.Zones

internal data class Model(
    val state: State = State.Initial,
    val processing: Processing = Processing.None,
    val zones: Zones = Zones(listOf()),
    val targets: Targets = Targets(listOf())
)
