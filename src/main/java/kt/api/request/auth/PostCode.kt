/*
 * Asks the secure auth client to send a code for an msisdn; the reply is dropped, leaving only
 * success or error.
 */
package kt.api.request.auth

import io.reactivex.Observable
import kt.api.client.ApiAuthSecure
import kt.api.mapper.ResponseMapper

interface PostCode : ApiAuthSecure {
	val mapper: ResponseMapper
	
	fun requestPostCode(msisdn: Long): Observable<Unit> =
		mapper.run {
			apiAuthSecure
				.postCode(msisdn)
				.handleErrors()
				.map {}
		}
}
