/*
 * Builds a PinCodeTimerMiddleware by passing PinCodeTimerMiddlewareImpl's initial model, action
 * and product reducers, effect creator and the interactor to StatefulMiddleware.create, then
 * wrapping the result.
 */
package kt.app.middleware.pinCodeTimerMiddleware

import kt.lib.redux.StatefulMiddleware
import kt.lib.redux.create

fun PinCodeTimerMiddleware.Companion.create(interactor: Interactor, router: Router): PinCodeTimerMiddleware {
  return StatefulMiddleware.create(
      initialModel = PinCodeTimerMiddlewareImpl.initialModel,
      actionReducer = PinCodeTimerMiddlewareImpl::actionReducer,
      productReducer = PinCodeTimerMiddlewareImpl::productReducer,
      effectCreator = PinCodeTimerMiddlewareImpl::effectCreator,
      interactor = interactor
  ).run(::PinCodeTimerMiddleware)
}
