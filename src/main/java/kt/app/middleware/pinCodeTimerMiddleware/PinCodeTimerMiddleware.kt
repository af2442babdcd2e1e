package kt.app.middleware.pinCodeTimerMiddleware

import kt.lib.redux.StatefulMiddleware

/***
 * Middleware для работы с таймером ПИН-кода приложения.
 */
class PinCodeTimerMiddleware(val value: StatefulMiddleware<Action>) {
    /**
     * Empty companion lets the factories attach instance() and create() as extensions.
     */
    companion object
}
