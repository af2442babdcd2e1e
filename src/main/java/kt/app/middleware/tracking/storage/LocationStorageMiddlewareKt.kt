/*
 * Builds the location storage middleware from its trigger and effect.
 */
package kt.app.middleware.tracking.storage

import kt.lib.redux.StatelessMiddleware
import kt.lib.redux.create

/**
 * Log tag used when a saved location is logged.
 */
internal val locationStorageMiddlewareTag = "LocationStorageMiddlewareTag"

/**
 * Connects trigger and effect with the given interactor in a StatelessMiddleware.
 */
fun LocationStorageMiddleware.Companion.create(
    interactor: Interactor,
) = LocationStorageMiddleware(
    value = StatelessMiddleware.create(
        trigger = LocationStorageMiddlewareImpl::trigger,
        effect = LocationStorageMiddlewareImpl::effect,
        interactor = interactor
    )
)
