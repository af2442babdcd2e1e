/*
 * Builds a PreferencesSyncMiddleware by handing the Impl's trigger and effect, with the
 * interactor, to StatelessMiddleware.create.
 */
package kt.app.middleware.preferencesSync

import kt.lib.redux.StatelessMiddleware
import kt.lib.redux.create

/**
 * Log tag used by effect's debug messages.
 */
val preferencesMiddlewareTag = "PreferencesMiddlewareTag"

fun PreferencesSyncMiddleware.Companion.create(interactor: Interactor): PreferencesSyncMiddleware {
    return StatelessMiddleware.create(
        trigger = PreferencesSyncMiddlewareImpl::trigger,
        effect = PreferencesSyncMiddlewareImpl::effect,
        interactor = interactor
    ).run(::PreferencesSyncMiddleware)
}
