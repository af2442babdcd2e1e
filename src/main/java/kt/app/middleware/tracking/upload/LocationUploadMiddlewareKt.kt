/*
 * Builds the location upload middleware from an Interactor and defines the tag its log lines use.
 */
package kt.app.middleware.tracking.upload

import kt.lib.redux.StatefulMiddleware
import kt.lib.redux.create

/**
 * The tag LocationUploadMiddlewareImpl passes to LogProvider.d for its upload start and completion
 * messages.
 */
internal const val locationUploadMiddlewareTag = "LocationUploadMiddlewareTag"

/**
 * Wires the Impl reducers and effect creator into one stateful middleware, starting from
 * initialModel.
 */
fun LocationUploadMiddleware.Companion.create(interactor: Interactor) =
    LocationUploadMiddleware(
        value = StatefulMiddleware.create(
            initialModel = LocationUploadMiddlewareImpl.initialModel,
            actionReducer = LocationUploadMiddlewareImpl::actionReducer,
            productReducer = LocationUploadMiddlewareImpl::productReducer,
            effectCreator = LocationUploadMiddlewareImpl::effectCreator,
            interactor = interactor
        )
    )
