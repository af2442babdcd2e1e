/*
 * The user and lifecycle inputs that the geo request screen's actionReducer turns into effects.
 */
package kt.ui.geoRequest

sealed class Action {
    object Start                : Action()
    object Back                 : Action()
    object Submit               : Action()
    object ActivityResult       : Action()

}
