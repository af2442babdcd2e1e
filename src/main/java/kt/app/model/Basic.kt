/*
 * Groups an optional push token and preferences, both null in defaultInstance.
 */
package kt.app.model

typealias MSISDN = Long

data class Basic(
    val pushToken: String? = null,
    val preferences: Preferences? = null
) {

    companion object {
        val defaultInstance = Basic()
    }

}
