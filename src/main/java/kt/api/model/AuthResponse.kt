/*
 * Carries a session id, an msisdn and a registered flag, returned together.
 */
package kt.api.model

data class AuthResponse(
    val sessionId: String,
    val msisdn: Long,
    val registered: Boolean
) {
    companion object
}
