package kt.ui.tabs.main.targetOnMap

import kt.api.model.PradTarget
import kt.app.router.AppViewController

interface TargetOnMapFactory {
    /**
     * A companion extension, so callers in this scope write TargetOnMapView.instance(target).
     */
    fun TargetOnMapView.Companion.instance(target: PradTarget): AppViewController
}
