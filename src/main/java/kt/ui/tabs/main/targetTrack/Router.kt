package kt.ui.tabs.main.targetTrack

import kt.api.model.PradTarget

/**
 * Plain callbacks; onBack leaves the track screen (the back arrow and Back).
 */
class Router(
    val onBack: () -> Unit,
    val onEdit: (PradTarget) -> Unit,
    val onShowOnMap: (PradTarget) -> Unit
)
