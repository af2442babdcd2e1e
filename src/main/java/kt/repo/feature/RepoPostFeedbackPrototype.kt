/*
 * Posts user feedback: postFeedback builds a Feedback from its three arguments, identified hands
 * the session id to the lambda, and the resulting Observable<Unit> comes back as an Either of
 * ApiException or Unit.
 */
package kt.repo.feature

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Feedback
import kt.api.model.Subject
import kt.api.request.feedback.PostFeedback
import kt.lib.either.Either
import kt.lib.rx.ioScheduler

interface RepoPostFeedbackPrototype : RepoPostFeedback, PostFeedback, RepoIdentifiedRequest {
    override fun postFeedback(email: String, subject: Subject, body: String): Observable<Either<ApiException, Unit>> =
            identified { ioScheduler(requestPostFeedback(it, Feedback(email, subject, body))) }

    /**
     * Delegates unchanged to the PostFeedback request with the same session id and feedback.
     */
    override fun requestPostFeedback(sessionId: String, feedback: Feedback): Observable<Unit> =
            super.requestPostFeedback(sessionId, feedback)
}
