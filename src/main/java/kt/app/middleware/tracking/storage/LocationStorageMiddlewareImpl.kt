/*
 * Decides when a new location should be saved, and saves it.
 */
package kt.app.middleware.tracking.storage

import kt.app.model.State
import kt.app.model.inUse
import kt.app.model.inUse.Location
import kt.lib.log.LogProvider

internal object LocationStorageMiddlewareImpl {
    /**
     * Returns the new lastLocation only when it differs by equals from the old one, else null.
     * With no current state and L in the new one, it returns L; if the new state has no location,
     * it returns null.
     */
    fun trigger(currentState: State?, newState: State): Location? {
        val previousLocation = currentState?.inUse()?.tracking?.lastLocation
        val currentLocation = newState.inUse()?.tracking?.lastLocation

        return if (currentLocation != previousLocation) {
            currentLocation
        } else {
            null
        }
    }

    fun effect(
        action: Location,
        interactor: Interactor
    ) {
        // Hands the location to the interactor's writer, then logs it under this middleware's tag.
        interactor.writeLocation(action)
        LogProvider.d(locationStorageMiddlewareTag, "Сохранил координату $action.")
    }
}
