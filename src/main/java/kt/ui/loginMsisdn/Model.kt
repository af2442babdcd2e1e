/*
 * Pairs an optional phone number with a screen state that starts as Initial.
 */
package kt.ui.loginMsisdn

data class Model(
        val msisdn: Long? = null,
        val state: State = State.Initial
)
