/*
 * Wraps one no-argument callback, pinCode, supplied at construction.
 */
package kt.app.middleware.pinCodeTimerMiddleware

class Router(val pinCode: () -> Unit)
