/*
 * Binds getTrack straight to the repository's track request.
 */
package kt.ui.tabs.main.targetTrack

import kt.repo.RepoInUse

fun provideInteractor(repository: RepoInUse) = Interactor(
    getTrack = { msisdn, dayStart -> repository.getTracks(msisdn, dayStart) }
)
