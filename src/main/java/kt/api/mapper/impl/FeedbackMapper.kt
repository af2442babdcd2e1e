/*
 * Turns a Feedback into a JSONObject with email, subject and body keys, as a default method for
 * mappers.
 */
package kt.api.mapper.impl

import kt.api.mapper.RequestMapper
import kt.api.mapper.ResponseMapper
import kt.api.model.Feedback
import org.json.JSONObject

interface FeedbackMapper : RequestMapper, ResponseMapper {
    /**
     * The subject is written as its string value rather than as the subject object.
     */
    fun toJson(feedback: Feedback): JSONObject =
        json(
            "email" to feedback.email,
            "subject" to feedback.subject.string,
            "body" to feedback.body
        )
}
