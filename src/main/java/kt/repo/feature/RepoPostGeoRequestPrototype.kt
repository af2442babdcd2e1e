/*
 * Sends a geo request within the current session: identified passes the session id to
 * requestPostGeoRequest, which is wrapped in ioScheduler, and the String reply or an ApiException
 * is returned as Either.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.request.geoRequest.PostGeoRequest
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoPostGeoRequestPrototype : RepoPostGeoRequest, PostGeoRequest, RepoIdentifiedRequest {
    override fun postGeoRequest(msisdn: Long): Observable<Either<ApiException, String>> =
            identified { ioScheduler(requestPostGeoRequest(it, msisdn)) }

    /**
     * Forwards to the PostGeoRequest implementation as is.
     */
    override fun requestPostGeoRequest(sessionId: String, msisdn: Long): Observable<String> =
            super.requestPostGeoRequest(sessionId, msisdn)
}
