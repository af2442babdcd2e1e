/*
 * Gives the boot middleware Unit as its state type, so the middleware carries no data of its own.
 */
@file:JvmName("BootMiddlewareModelKt")

package kt.app.middleware.boot

typealias State = Unit
