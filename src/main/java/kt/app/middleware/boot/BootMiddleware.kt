/*
 * Typed wrapper around a stateless middleware with Unit actions. Its companion carries the
 * create() and instance() extensions.
 */
package kt.app.middleware.boot

import kt.lib.redux.StatelessMiddleware

class BootMiddleware(val value: StatelessMiddleware<Unit>) {
    companion object {}
}
