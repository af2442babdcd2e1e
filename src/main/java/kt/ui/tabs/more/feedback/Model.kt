/*
 * Feedback screen state, which defaults to Idle, no processing, and null email, body and subject.
 */
package kt.ui.tabs.more.feedback

import kt.api.model.Subject

data class Model(
    val state: State = State.Idle,
    val processing: Processing = Processing.None,
    val email: String? = null,
    val body: String? = null,
    val subject: Subject? = null
)
