/*
 * Aliases for a location that may be absent and one that is present.
 */
package kt.app.middleware.tracking.storage

import kt.app.model.inUse.Location

internal typealias PreviousLocation = Location?
internal typealias CurrentLocation = Location
