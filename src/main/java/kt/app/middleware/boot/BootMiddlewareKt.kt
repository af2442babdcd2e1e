/*
 * Assembles a BootMiddleware from BootMiddlewareImpl's trigger and effect plus the given
 * interactor. The tag is shared by this package's log calls.
 */
@file:JvmName("BootMiddlewareKt")

package kt.app.middleware.boot

import kt.lib.redux.StatelessMiddleware
import kt.lib.redux.create

fun BootMiddleware.Companion.create(interactor: Interactor): BootMiddleware = BootMiddleware(StatelessMiddleware.create<Unit, Unit, Interactor>(
    trigger = BootMiddlewareImpl::trigger,
    effect = BootMiddlewareImpl::effect,
    interactor = interactor
))

internal val bootMiddlewareTag = "bootMiddlewareTag"
