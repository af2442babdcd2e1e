/*
 * Bundles the two asynchronous operations as injected functions, each returning an Observable of
 * Either with ApiException on the left side.
 */
package kt.ui.tabs.main.targetEdit

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.PradTarget
import kt.lib.either.Either

class Interactor(
    val applyChanges: (msisdn: Long, name: String, avatar: String?) -> Observable<Either<ApiException, PradTarget>>,
    val deleteTarget: (Long) -> Observable<Either<ApiException, Long>>
)
