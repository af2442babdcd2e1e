/*
 * Declares how the target-track screen's view controller is built for a given target.
 */
package kt.ui.tabs.main.targetTrack

import kt.api.model.PradTarget
import kt.app.router.AppViewController

interface TargetTrackFactory {
    fun TargetTrackView.Companion.instance(target: PradTarget): AppViewController
}
