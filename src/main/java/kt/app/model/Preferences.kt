/*
 * Groups user flags, counters and credentials; authToken, msisdn and pinCode are nullable, the
 * rest are required.
 */
package kt.app.model

data class Preferences(
    val isPromoPassed: Boolean,
    val authToken: String?,
    val msisdn: MSISDN?,
    val pinCode: PinCode?,
    val isTrackingEnabled: Boolean,
    val locationDetectCount: Int,
    val isRateUsShown: Boolean
) {

    companion object
}
