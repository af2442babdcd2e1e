/*
 * Carries a single setting, the flag that turns automatic authentication on or off.
 */
package kt.api.model

data class Settings(val autoAuthentication: Boolean) {
    companion object
}
