/*
 * Supplies the boot middleware's trigger and effect. An action is produced only when no current
 * state exists, and the effect logs the event and then asks the interactor to move to the in-use
 * stage.
 */
package kt.app.middleware.boot

import kt.lib.log.LogProvider

internal object BootMiddlewareImpl {

    fun trigger(currentState: State?, newState: State): Unit? {
        return when (currentState) {
            null -> Unit
            else -> null
        }
    }

    fun effect(action: Unit, interactor: Interactor) {

        LogProvider.d(bootMiddlewareTag, "Получил событие включения телефона.")

        interactor.toInUse()

    }

}
