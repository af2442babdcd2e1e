/*
 * Identifies which control, map or seek bar, changed a circle zone's radius.
 */
package kt.ui.tabs.zones.editZone

enum class CircleZoneRadiusSource {
    Map, SeekBar;
}
