@file:JvmName("TargetsInteractorKt")

package kt.ui.tabs.main.targets

import kt.app.model.State
import kt.lib.redux.Store
import kt.repo.RepoInUse

/**
 * The list and the delete both go to the repo; the store is taken in the factory's call form and
 * read by neither call.
 */
fun provideInteractor(store: Store<State>, repo: RepoInUse): Interactor =
    Interactor(
        getTargetsList = { repo.getTargets() },
        deleteTarget = { msisdn -> repo.deleteTarget(msisdn) }
    )
