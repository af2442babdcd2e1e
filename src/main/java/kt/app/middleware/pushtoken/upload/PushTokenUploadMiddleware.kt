package kt.app.middleware.pushtoken.upload

import kt.lib.redux.StatefulMiddleware

/**
 * Wraps a stateful middleware fed Action values; the companion hosts factory extensions.
 */
class PushTokenUploadMiddleware(val value: StatefulMiddleware<Action>) {
    companion object
}
