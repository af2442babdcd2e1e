/*
 * Closed set of effects; RequestCode and LoginWithCode carry the msisdn, and Exit carries the auth
 * token.
 */
package kt.ui.loginCode

sealed class Effect {
  object Timer: Effect()
  object ReadMsisdn: Effect()
  object ChangeMsisdn: Effect()
  data class RequestCode(val msisdn: Long): Effect()
  data class LoginWithCode(val msisdn: Long, val code: String): Effect()
  data class Exit(val authToken: String): Effect()
}
