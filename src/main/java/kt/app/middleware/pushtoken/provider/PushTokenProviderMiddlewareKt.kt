/*
 * Fixes the JVM class name and defines the log tag. Builds the provider middleware by passing the
 * Impl trigger and effect, with the interactor, to StatelessMiddleware.create.
 */
@file:JvmName("PushTokenProviderMiddlewareKt")

package kt.app.middleware.pushtoken.provider

import kt.lib.redux.StatelessMiddleware
import kt.lib.redux.create

internal const val Tag = "PushTokenProviderTag"

fun PushTokenProviderMiddleware.Companion.create(interactor: Interactor): PushTokenProviderMiddleware =
    PushTokenProviderMiddleware(
        StatelessMiddleware.create(
            trigger = PushTokenProviderMiddlewareImpl::trigger,
            effect = PushTokenProviderMiddlewareImpl::effect,
            interactor = interactor
        )
    )
