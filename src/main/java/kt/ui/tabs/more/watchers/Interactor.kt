/*
 * Groups the watchers API calls as function values, each emitting Either with ApiException on the
 * left; removal returns the MSISDN and confirmation returns the Watcher.
 */
package kt.ui.tabs.more.watchers

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Watcher
import kt.api.model.Watchers
import kt.app.model.MSISDN
import kt.lib.either.Either

class Interactor(
    val getWatchers: () -> Observable<Either<ApiException, Watchers>>,
    val removeWatcher: (msisdn: MSISDN) -> Observable<Either<ApiException, MSISDN>>,
    val confirmWatcher: (msisdn: MSISDN) -> Observable<Either<ApiException, Watcher>>
)
