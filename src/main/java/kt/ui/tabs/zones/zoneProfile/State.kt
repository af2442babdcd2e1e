/*
 * Screen status as one of three singletons, Initial being the Model default.
 */
package kt.ui.tabs.zones.zoneProfile

sealed class State {

    object Initial : State()
    object Idle : State()
    object Error : State()

}
