/*
 * Builds the screen's Interactor by delegating to the repository, with confirmation always passing
 * true.
 */
@file:JvmName("WatchersInteractorKt")

package kt.ui.tabs.more.watchers

import kt.repo.RepoInUse

fun provideInteractor(repo: RepoInUse): Interactor =
    Interactor(
        getWatchers = { repo.getWatchers() },
        removeWatcher = { msisdn -> repo.removeWatcher(msisdn) },
        confirmWatcher = { msisdn -> repo.confirmWatcher(msisdn, true) }
    )
