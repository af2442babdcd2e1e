/*
 * Holds the entrance screen's one side-effect call into the app store.
 */
package kt.ui.entrance

class Interactor(val toInUse: () -> Unit)
