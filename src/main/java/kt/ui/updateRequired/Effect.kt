/*
 * Side effects emitted by actionReducer and run by effectCreator through the Interactor.
 */
package kt.ui.updateRequired

sealed class Effect {

	object OpenStore : Effect()
}
