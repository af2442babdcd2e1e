/*
 * The one call the add-target screen makes, returning the created PradTarget or an ApiException.
 */
package kt.ui.tabs.main.targetAdd

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.PradTarget
import kt.lib.either.Either

class Interactor(
    val addTarget: (msisdn: Long, name: String, avatar: String?) -> Observable<Either<ApiException, PradTarget>>
)
