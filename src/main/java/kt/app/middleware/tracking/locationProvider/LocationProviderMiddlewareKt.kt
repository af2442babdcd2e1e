/*
 * Wires the location provider's initial model, action and product reducers and effect creator,
 * together with a given interactor, into a StatefulMiddleware wrapped in
 * LocationProviderMiddleware.
 */
package kt.app.middleware.tracking.locationProvider

import kt.lib.redux.StatefulMiddleware
import kt.lib.redux.create

fun LocationProviderMiddleware.Companion.create(interactor: Interactor) =
    LocationProviderMiddleware(
        value = StatefulMiddleware.create(
            initialModel = LocationProviderMiddlewareImpl.initialModel,
            actionReducer = LocationProviderMiddlewareImpl::actionReducer,
            productReducer = LocationProviderMiddlewareImpl::productReducer,
            effectCreator = LocationProviderMiddlewareImpl::effectCreator,
            interactor = interactor,
        )
    )
