/*
 * Holds the single callback that the boot effect invokes, which keeps store and context details
 * out of the effect.
 */
package kt.app.middleware.boot

class Interactor(
    val toInUse: () -> Unit
)
