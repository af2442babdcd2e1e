/*
 * Inputs to the number-entry logic; Start and Reset are singletons, Input and RequestCode carry a
 * Long.
 */
package kt.ui.loginMsisdn

sealed class Action {
    object Start : Action()
    object Reset : Action()

    data class Input(val msisdn: Long) : Action()
    data class RequestCode(val msisdn: Long) : Action()
}
