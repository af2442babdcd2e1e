/*
 * Checks the PIN reducers of both screens: login against a stored code, and setup with
 * confirmation. Aliased imports keep the two screens' Action, Effect, Model and State types apart.
 * Each step is a single reducer call, and the result is compared as a model, a state, an effect
 * list, or the view model's dialog.
 */
package kt.ui.pinCode

import kt.app.model.PinCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import kt.ui.pinCode.login.Action as LoginAction
import kt.ui.pinCode.login.Effect as LoginEffect
import kt.ui.pinCode.login.Model as LoginModel
import kt.ui.pinCode.login.PinCodeLoginImpl
import kt.ui.pinCode.login.State as LoginState
import kt.ui.pinCode.setup.Action as SetupAction
import kt.ui.pinCode.setup.Effect as SetupEffect
import kt.ui.pinCode.setup.Model as SetupModel
import kt.ui.pinCode.setup.PinCodeSetupImpl
import kt.ui.pinCode.setup.State as SetupState

class PinCodeRulesTest {

    @Test
    fun loginAcceptsOnlyTheStoredCode() {
        // A stored code of "1234" is what the login pad compares against.
        val stored = LoginModel(msisdn = 79123456789, storedCode = "1234")
        // Enters a whole code string as one action, starting from the stored model unless another
        // model is given.
        fun enter(code: String, model: LoginModel = stored) = PinCodeLoginImpl.actionReducer(LoginAction.Code(code), model, emptyList())

        // The right code logs in, unless the screen was opened to disable the PIN, in which case
        // it sends DisableCode instead.
        assertEquals(listOf(LoginEffect.Login), enter("1234").second)
        assertEquals(listOf(LoginEffect.DisableCode), enter("1234", stored.copy(isDisabling = true)).second)
        // A shorter code is only stored, with no effect.
        assertEquals(stored.copy(code = "123") to emptyList<LoginEffect>(), enter("123"))

        // A wrong full code sets WrongCode and sends no effect, and its view model shows a dialog.
        val wrong = enter("4321")
        assertEquals(LoginState.Error.WrongCode to emptyList<LoginEffect>(), wrong.first.state to wrong.second)
        assertNotNull(PinCodeLoginImpl.modelToViewModel(wrong.first).dialog)
        // Confirming the alert clears the pad.
        assertEquals(stored, PinCodeLoginImpl.actionReducer(LoginAction.DialogOk, wrong.first, emptyList()).first)
    }

    /**
     * The first code only moves setup to confirmation; a matching second code offers biometry, and
     * declining biometry writes the code without it. A mismatch shows no biometry dialog, and
     * confirming its message restarts setup from an empty model.
     */
    @Test
    fun setupSavesOnlyAConfirmedCode() {
        fun enter(code: String, model: SetupModel) = PinCodeSetupImpl.actionReducer(SetupAction.Code(code), model, emptyList()).first

        val confirming = enter("1234", SetupModel())
        assertEquals(SetupState.ConfirmCode, confirming.state)

        val matched = enter("1234", confirming)
        assertEquals(SetupState.BiometryDialog, matched.state)
        assertNotNull(PinCodeSetupImpl.modelToViewModel(matched).dialogBiometry)
        assertEquals(listOf(SetupEffect.WritePinCode(PinCode("1234", false))),
            PinCodeSetupImpl.actionReducer(SetupAction.DialogUseBiometryFalse, matched, emptyList()).second)

        val mismatched = enter("1243", confirming)
        assertEquals(SetupState.Error.CodeNotMatch, mismatched.state)
        assertNull(PinCodeSetupImpl.modelToViewModel(mismatched).dialogBiometry)
        assertEquals(SetupModel(), PinCodeSetupImpl.actionReducer(SetupAction.DialogCodeNotMatchOk, mismatched, emptyList()).first)
    }
}
