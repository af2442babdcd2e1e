/*
 * Closed set of actions; only Input carries data, an entered Code.
 */
package kt.ui.loginCode

import kt.api.client.Code

sealed class Action {
  object Start: Action()
  data class Input(val code: Code): Action()
  object RequestCode: Action()
  object Reset: Action()
  object ChangeMsisdn: Action()
}
