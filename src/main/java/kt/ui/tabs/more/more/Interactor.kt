/*
 * Holds logout as an injected function returning an Observable of ApiException or Unit.
 */
package kt.ui.tabs.more.more

import io.reactivex.Observable

import kt.api.client.ApiException
import kt.lib.either.Either

internal class Interactor
(
    val logout: () -> Observable<Either<ApiException, Unit>>
)
