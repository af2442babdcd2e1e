/*
 * Wraps a stateless string middleware; its companion anchors factory extensions.
 */
package kt.app.middleware.pushtoken.provider

import kt.lib.redux.StatelessMiddleware

class PushTokenProviderMiddleware(val value: StatelessMiddleware<String>) {
    companion object
}
