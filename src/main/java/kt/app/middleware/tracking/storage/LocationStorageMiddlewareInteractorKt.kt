/*
 * Builds the interactor that persists locations.
 */
package kt.app.middleware.tracking.storage

import kt.app.appContext.AppContextContainer
import kt.app.model.State
import kt.app.model.persistence.LocationStorage
import kt.lib.redux.Store

/**
 * Each write makes a new LocationStorage and writes the location to it.
 */
fun provideInteractor(
    store: Store<State>,
    contextRef: AppContextContainer
) = Interactor(
    writeLocation = { location ->
        LocationStorage().write(location)
    }
)
