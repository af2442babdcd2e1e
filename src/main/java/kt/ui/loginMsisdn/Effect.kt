/*
 * Side effects the number-entry logic asks for: clearing the auth token, exiting, or requesting a
 * code.
 */
package kt.ui.loginMsisdn

sealed class Effect {
    object ClearAuthToken : Effect()
    object Exit : Effect()
    data class RequestCode(val msisdn: Long) : Effect()
}
