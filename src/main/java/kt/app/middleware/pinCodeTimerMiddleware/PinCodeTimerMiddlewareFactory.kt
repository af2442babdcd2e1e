/*
 * Declares how the pin-code timer middleware is obtained through its companion object.
 */
package kt.app.middleware.pinCodeTimerMiddleware

/**
 * Фабрика.
 */
interface PinCodeTimerMiddlewareFactory {
    fun PinCodeTimerMiddleware.Companion.instance(): PinCodeTimerMiddleware
}
