/*
 * Supplies the two remote operations as injected functions; each returns an Observable of Either
 * with ApiException on the failure side.
 */
package kt.ui.tabs.more.watcherEdit

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Watcher
import kt.lib.either.Either

class Interactor(
    val applyChanges: (msisdn: Long, newName: String, newAvatarFilePath: String?) -> Observable<Either<ApiException, Watcher>>,
    val removeWatcher: (msisdn: Long) -> Observable<Either<ApiException, Long>>
)
