package kt.ui.tabs.main.targetTrack

import kt.api.model.PradTarget

/**
 * Only target is required; a new screen shows today (dayStart, in seconds) with no track yet.
 */
data class Model(
    val state: State = State.Initial,
    val processing: Processing = Processing.None,
    val target: PradTarget,
    val dayStart: Long = TargetTrackImpl.dayStart(System.currentTimeMillis()),
    val track: List<IndexedTrackPoint> = listOf(),
    val selectedPoint: IndexedTrackPoint? = null
)
