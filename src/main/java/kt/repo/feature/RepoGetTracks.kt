/*
 * Contract for fetching Tracks for an msisdn, where startDate may be null.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Tracks
import kt.lib.either.Either

interface RepoGetTracks {
    fun getTracks(msisdn: Long, startDate: Long?): Observable<Either<ApiException, Tracks>>
}
