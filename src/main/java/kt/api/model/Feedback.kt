/*
 * Bundles a feedback body and subject with an optional email.
 */
package kt.api.model

data class Feedback(
    val email: String?,
    val subject: Subject,
    val body: String
) {
    companion object {
        /**
         * Upper limit on body length, which this class itself does not check.
         */
        const val MAX_BODY_LENGTH = 1000
    }
}
