/*
 * Contract for sending feedback made of an email, a Subject and body text, answering with Unit.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Subject
import kt.lib.either.Either

interface RepoPostFeedback {
    fun postFeedback(email: String, subject: Subject, body: String): Observable<Either<ApiException, Unit>>
}
