/*
 * Builds the Interactor from a repository, mostly by passing calls straight through;
 * confirmWatcher always sends true. getEventsAndWatchers combines the recent events and watchers
 * streams with combineLatest, which emits only once both have emitted and again on each later
 * emission from either.
 */
@file:JvmName("EventsInteractorKt")

package kt.ui.tabs.main.events

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kt.api.client.ApiException
import kt.api.model.Events
import kt.api.model.Watchers
import kt.lib.either.Either
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.repo.RepoInUse

fun provideInteractor(repo: RepoInUse): Interactor =
    Interactor(
        getEventsAndWatchers = {
            Observable.combineLatest(
                repo.getEventsRecent(), repo.getWatchers(),
                BiFunction { events: Either<ApiException, Events>, watchers: Either<ApiException, Watchers> ->
                    when {
                        // If both streams failed, the events failure wins because it is checked
                        // first; only two successes are paired.
                        events is Failure -> events
                        watchers is Failure -> watchers
                        else -> Success((events as Success).value to (watchers as Success).value)
                    }
                }
            )
        },
        getEventsBeforeId = { repo.getEventsBeforeId(it) },
        removeWatcher = { repo.removeWatcher(it) },
        confirmWatcher = { repo.confirmWatcher(it, true) }
    )
