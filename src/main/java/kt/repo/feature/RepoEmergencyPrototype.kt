/*
 * Wraps request streams into Either and diverts emergencies to the store. A null token, or an
 * error that Stage.Emergency.create maps to a stage, sets that stage through storeUpdate and
 * returns Observable.never, so the stream neither emits nor ends.
 */
package kt.repo.feature

import io.reactivex.Observable
import io.reactivex.functions.Function
import kt.api.client.ApiException
import kt.app.model.Stage
import kt.app.model.State
import kt.app.model.create
import kt.lib.either.Either
import kt.lib.either.Failure
import kt.lib.either.Success

interface RepoEmergencyPrototype : RepoEmergency, RepoStoreUpdate {
    override fun <T> handleEmergency(authToken: String?, request: (authToken: String) -> Observable<T>): Observable<Either<ApiException, T>> =
        when (authToken) {
            // The request is never invoked, and the stage becomes WrongSessionId.
            null -> {
                storeUpdate { it.copy(stage = Stage.Emergency.WrongSessionId) }
                Observable.never()
            }
            else -> handleEmergency {
                request(authToken)
            }
        }

    override fun <T> handleEmergency(request: () -> Observable<T>): Observable<Either<ApiException, T>> =
        request().flatMap {
            // Each emitted value becomes a Success.
            value -> Observable.just(Success(value) as Either<ApiException, T>)
        }.onErrorResumeNext(Function {
            // Null means no emergency: the error becomes a Failure, and errors that are not
            // ApiException are replaced by ApiException.Unknown().
            val emergency = Stage.Emergency.create(it)
            when (emergency) {
                null ->
                    if (it is ApiException) Observable.just(Failure(it))
                    else Observable.just(Failure(ApiException.Unknown()))
                else -> {
                    storeUpdate {
                        it.copy(stage = emergency)
                    }
                    Observable.never()
                }
            }
        })
}
