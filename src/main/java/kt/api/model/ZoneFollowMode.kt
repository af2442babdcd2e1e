/*
 * A follow mode is either a list of selected ids or all; Enum names both cases.
 */
package kt.api.model

sealed class ZoneFollowMode {
    
    data class Selected(val follow: List<Long>): ZoneFollowMode()
    object All : ZoneFollowMode()
    
    enum class Enum() {
        SELECTED,
        ALL,
    }
    
}
