/*
 * Makes the insecure auth call and passes its reply through the mapper's handleErrors before
 * building an AuthResponse from it.
 */
package kt.api.request.auth

import io.reactivex.Observable
import kt.api.client.ApiAuthInsecure
import kt.api.mapper.impl.AuthResponseMapper
import kt.api.model.AuthResponse

interface PostAuthInsecure : ApiAuthInsecure {
	val mapper: AuthResponseMapper
	
	fun requestPostAuthInsecure(): Observable<AuthResponse> =
		mapper.run {
			apiAuthInsecure
				.postAuthInsecure()
				.handleErrors()
				.map { AuthResponse.tryFrom(it) }
		}
}
