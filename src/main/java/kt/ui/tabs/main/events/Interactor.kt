/*
 * Bundles four injected calls; each returns an Observable of Either, holding an ApiException on
 * failure or the requested data on success.
 */
package kt.ui.tabs.main.events

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Events
import kt.api.model.Watcher
import kt.api.model.Watchers
import kt.lib.either.Either

class Interactor(
    val getEventsAndWatchers: () -> Observable<Either<ApiException, Pair<Events, Watchers>>>,
    val getEventsBeforeId: (id: Long) -> Observable<Either<ApiException, Events>>,
    val removeWatcher: (id: Long) -> Observable<Either<ApiException, Long>>,
    val confirmWatcher: (id: Long) -> Observable<Either<ApiException, Watcher>>
)
