/*
 * Declares the middleware's products; ShowPinCode is the only one.
 */
package kt.app.middleware.pinCodeTimerMiddleware

sealed class Product {

  object ShowPinCode : Product()
}
