/*
 * Immutable snapshot of a State, a Processing mode and eight boolean flags, all defaulting to off;
 * any change needs copy() to make a new instance.
 */
package kt.ui.tabs.settings.settings

data class Model (
    val state: State = State.Initial,
    val processing: Processing = Processing.None,
    val isPushChecked: Boolean = false,
    val isSmsChecked: Boolean = false,
    val isPinCodeChecked: Boolean = false,
    val isTrackerChecked: Boolean = false,
    val isGpsCanceled: Boolean = false,
    val hasLocationPermission: Boolean = false,
    val hasBatteryPermission: Boolean = false,
    val hasGps: Boolean = false
)
