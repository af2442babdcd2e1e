package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Targets
import kt.lib.either.Either

interface RepoGetTargets {
    /**
     * Either carries an ApiException on the left and Targets on the right.
     */
    fun getTargets(): Observable<Either<ApiException, Targets>>
}
