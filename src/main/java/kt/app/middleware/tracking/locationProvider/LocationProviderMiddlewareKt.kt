package kt.app.middleware.tracking.locationProvider

import kt.lib.redux.StatefulMiddleware

/**
 * Wires the Impl reducers and effect creator into one stateful middleware, starting from
 * initialModel.
 */
fun LocationProviderMiddleware.Companion.create(interactor: Interactor) =
    LocationProviderMiddleware(
        value = StatefulMiddleware.create(
            initialModel = LocationProviderMiddlewareImpl.initialModel,
            mapAction = LocationProviderMiddlewareImpl::actionReducer,
            mapProduct = LocationProviderMiddlewareImpl::productReducer,
            mapEffect = LocationProviderMiddlewareImpl::effectCreator,
            interactor = interactor,
        )
    )
