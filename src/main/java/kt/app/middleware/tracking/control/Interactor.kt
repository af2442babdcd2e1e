/*
 * Wraps the callback that applies new tracking settings, where null means stop.
 */
package kt.app.middleware.tracking.control

import kt.app.model.inUse.Tracking

class Interactor(
    val update: (Tracking?) -> Unit
)
