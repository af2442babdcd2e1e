/*
 * Two screen states, Loading and Error, each declared as a singleton object.
 */
package kt.ui.entrance

sealed class State {
    object Loading : State()
    object Error : State()
}
