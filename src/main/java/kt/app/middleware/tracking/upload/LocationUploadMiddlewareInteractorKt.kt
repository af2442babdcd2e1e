package kt.app.middleware.tracking.upload

import kt.app.model.persistence.LocationStorage
import kt.repo.RepoInUse

/**
 * The fixes come from the location storage, and each batch goes out through repo.postCoordinates.
 */
fun provideInteractor(repo: RepoInUse): Interactor = Interactor(
    readLocations = { beforeTime, limit -> LocationStorage().read(beforeTime, limit) },
    deleteLocations = { beforeTime -> LocationStorage().delete(beforeTime) },
    apiRequest = { repo.postCoordinates(it) }
)
