/*
 * Wraps a stateful middleware over Action. Builds it from a fresh copy of the Impl initial model,
 * the action and product reducers, the effect creator and the interactor.
 */
package kt.app.middleware.pushtoken.upload

import kt.lib.redux.StatefulMiddleware
import kt.lib.redux.create

class PushTokenUploadMiddleware(val value: StatefulMiddleware<Action>) {
    companion object
}

fun PushTokenUploadMiddleware.Companion.create(interactor: Interactor): PushTokenUploadMiddleware = PushTokenUploadMiddleware(
    StatefulMiddleware.create(
        PushTokenUploadMiddlewareImpl.initialModel.copy(),
        PushTokenUploadMiddlewareImpl::actionReducer, PushTokenUploadMiddlewareImpl::productReducer,
        PushTokenUploadMiddlewareImpl::effectCreator, interactor
    )
)
