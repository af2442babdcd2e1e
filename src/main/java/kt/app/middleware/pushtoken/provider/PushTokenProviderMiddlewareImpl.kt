/*
 * Supplies the trigger and effect. Trigger always passes the new token through unchanged, and
 * effect writes it via the interactor, then logs.
 */
package kt.app.middleware.pushtoken.provider

import kt.lib.log.LogProvider

internal object PushTokenProviderMiddlewareImpl {

    fun trigger(currentState: String?, newState: String): String? {

        return newState
    }

    fun effect(action: String, interactor: Interactor) {

        interactor.writePushToken(action)
        LogProvider.d(Tag, "Получил пуш токен.")
    }
}
