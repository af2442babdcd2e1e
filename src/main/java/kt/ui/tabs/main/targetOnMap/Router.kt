/*
 * Navigation callbacks for the screen: go back, or edit or track a given target.
 */
package kt.ui.tabs.main.targetOnMap

import kt.api.model.PradTarget

class Router(
  val back: () -> Unit,
  val editTarget: (PradTarget) -> Unit,
  val targetTrack: (PradTarget) -> Unit
)
