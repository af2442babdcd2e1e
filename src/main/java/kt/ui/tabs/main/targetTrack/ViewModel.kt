/*
 * Track-screen render data: the day shown (dayStart, seconds), whether it is today, indexed
 * points, selection and an optional alert.
 */
package kt.ui.tabs.main.targetTrack

import kt.api.model.PradTarget
import kt.ui.widgets.RxAlert

data class ViewModel(
    val state: State,
    val processing: Processing,
    val target: PradTarget,
    val dayStart: Long,
    val isToday: Boolean,
    val track: List<IndexedTrackPoint>,
    val selectedPoint: IndexedTrackPoint?,
    val dialog: RxAlert.Model?
)
