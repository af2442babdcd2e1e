/*
 * Holds the entered and stored codes, the biometry flag, the phone number and the disabling mode.
 */
package kt.ui.pinCode.login

data class Model(
        val msisdn: Long? = null,
        val isDisabling: Boolean = false,
        val code: String = "",
        val storedCode: String = "",
        val isBiometryUsed: Boolean = false,
        val state: State = State.InputCode
)
