/*
 * Holds the callback that effectCreator invokes to open the app store.
 */
package kt.ui.updateRequired

class Interactor(
	val openStore: () -> Unit
)
