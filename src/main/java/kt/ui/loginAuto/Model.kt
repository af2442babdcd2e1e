/*
 * Holds an optional msisdn and auth token, both null by default.
 */
package kt.ui.loginAuto

data class Model(
  val msisdn: Long? = null,
  val authToken: String? = null
)
