/*
 * Wraps the Action-fed stateful middleware; the companion hosts the instance() extension.
 */
package kt.app.middleware.tracking.upload

import kt.lib.redux.StatefulMiddleware

class LocationUploadMiddleware(val value: StatefulMiddleware<Action>) {
    companion object
}
