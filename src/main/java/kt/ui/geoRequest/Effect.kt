/*
 * The side effects the reducers request; effectCreator runs each one, and most of them come back
 * as a Product.
 */
package kt.ui.geoRequest

sealed class Effect {
    object Back                         : Effect()
    data class WriteTracking(
        val isEnabled: Boolean
    )                                   : Effect()
    object ProvideTrackerPermissions    : Effect()
    object CheckTrackerPermissions      : Effect()
}
