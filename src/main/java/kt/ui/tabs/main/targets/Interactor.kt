/*
 * Holds the injected functions that load the targets list and delete a target by id, each emitting
 * an ApiException or a result.
 */
package kt.ui.tabs.main.targets

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Targets
import kt.lib.either.Either

class Interactor(val getTargetsList: () -> Observable<Either<ApiException, Targets>>,
                 val deleteTarget: (Long) -> Observable<Either<ApiException, Long>>)
