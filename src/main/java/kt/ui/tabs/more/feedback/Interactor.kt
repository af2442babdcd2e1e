/*
 * Wraps the feedback-sending call, whose Observable emits Either an ApiException or Unit.
 */
package kt.ui.tabs.more.feedback

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Subject
import kt.lib.either.Either

class Interactor(
    val sendFeedback: (email: String, body: String, subject: Subject) ->
        Observable<Either<ApiException, Unit>>
)
