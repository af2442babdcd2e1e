/*
 * Builds a JSON body from msisdn and code with the mapper's json helper, posts it to the secure
 * auth client and turns the error-checked reply into an AuthResponse.
 */
package kt.api.request.auth

import io.reactivex.Observable
import kt.api.client.ApiAuthSecure
import kt.api.mapper.impl.AuthResponseMapper
import kt.api.model.AuthResponse

interface PostAuthSecure : ApiAuthSecure {
	val mapper: AuthResponseMapper
	
	fun requestPostAuthSecure(msisdn: Long, code: String): Observable<AuthResponse> =
		mapper.run {
			val body = json(
				"msisdn" to msisdn,
				"code" to code
			).toString()
			
			apiAuthSecure
				.postAuthSecure(body)
				.handleErrors()
				.map { AuthResponse.tryFrom(it) }
		}
}
