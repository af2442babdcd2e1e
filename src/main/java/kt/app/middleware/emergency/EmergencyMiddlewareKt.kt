/*
 * Builds the default EmergencyMiddleware by pairing the trigger and effect into a stateless
 * middleware bound to the given interactor.
 */
package kt.app.middleware.emergency

import kt.lib.redux.StatelessMiddleware
import kt.lib.redux.create

/**
 * Log tag used by the effect.
 */
internal val emergencyMiddlewareTag = "EmergencyMiddlewareTag"

/**
 * Функция конструирует дефолтную реализацию [EmergencyMiddleware], по переданным зависимостям.
 */
fun EmergencyMiddleware.Companion.create(interactor: Interactor): EmergencyMiddleware {
    val core =
        StatelessMiddleware.create(EmergencyMiddlewareImpl::trigger, EmergencyMiddlewareImpl::effect, interactor)
    return EmergencyMiddleware(value = core)
}
