/*
 * Two origins for a zone update; Model.zoneUpdateSource starts as Model, not UiByUser.
 */
package kt.ui.tabs.zones.editZone

enum class ZoneUpdateSource { Model, UiByUser }
