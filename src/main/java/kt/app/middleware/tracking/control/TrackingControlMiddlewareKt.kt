/*
 * Assembles the middleware from trigger and effect with a given interactor; the log tag here is
 * shared with the effect code.
 */
package kt.app.middleware.tracking.control

import kt.app.model.State
import kt.lib.redux.StatelessMiddleware
import kt.lib.redux.create

val trackingControlMiddlewareTag: String = "TrackingControlMiddlewareTag"

/**
 * Creates a new middleware on each call; the factory prototype keeps a single one.
 */
fun TrackingControlMiddleware.Companion.create(interactor: Interactor): TrackingControlMiddleware =
    TrackingControlMiddleware(
        StatelessMiddleware.create<State, Action, Interactor>(
            TrackingControlMiddlewareImpl::trigger,
            TrackingControlMiddlewareImpl::effect,
            interactor
        )
    )
