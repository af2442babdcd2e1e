/*
 * Pairs a PIN code string with a flag for biometry use.
 */
package kt.app.model

data class PinCode(
    val code: String,
    val isBiometryUsed: Boolean
)
