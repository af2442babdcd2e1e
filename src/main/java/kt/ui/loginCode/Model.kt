/*
 * Immutable state of the login-code screen, defaulting to Initial with nothing set.
 */
package kt.ui.loginCode

import kt.api.client.Code

data class Model(
        val msisdn: Long? = null,
        val code: Code? = null,
        val timer: Long? = null,
        val state: State = State.Initial)
