/*
 * Implements getTracks by passing the String from identified, plus msisdn and startDate unchanged,
 * to requestGetTracks, wrapped by ioScheduler, yielding Either of ApiException or Tracks.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Tracks
import kt.api.request.tracks.GetTracks
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoGetTracksPrototype : RepoGetTracks, GetTracks, RepoIdentifiedRequest {
    override fun getTracks(msisdn: Long, startDate: Long?): Observable<Either<ApiException, Tracks>> =
        identified { ioScheduler(requestGetTracks(it, msisdn, startDate)) }
}
