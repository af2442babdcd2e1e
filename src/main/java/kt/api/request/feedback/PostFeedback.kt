/*
 * Posts feedback for a session, emitting Unit once the request finishes.
 */
package kt.api.request.feedback

import io.reactivex.Observable
import kt.api.client.ApiMain
import kt.api.mapper.impl.FeedbackMapper
import kt.api.model.Feedback

interface PostFeedback: ApiMain {

    val mapper: FeedbackMapper

    fun requestPostFeedback(sessionId: String, feedback: Feedback): Observable<Unit> =
            with(mapper) {
                // The Feedback is turned into JSON by toJson and sent as a string body.
                apiMain.postFeedback(sessionId, toJson(feedback).toString())
                        .handleErrors()
                        .map { Unit }
            }

}
