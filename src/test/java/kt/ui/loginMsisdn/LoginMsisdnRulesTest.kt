/*
 * Checks the phone-number screen's reducers on their own, with no view or network involved. Input
 * changes the state only when the screen is Idle, DoneInput or Error; a code request moves to
 * Loading with one RequestCode effect, and its result either exits or becomes a message chosen by
 * the failure.
 */
package kt.ui.loginMsisdn

import kt.R
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import kt.lib.either.Failure
import kt.lib.either.Success
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginMsisdnRulesTest {

    /**
     * Feeds one typed number to a model in the given state and keeps only the resulting state.
     */
    private fun stateAfterInput(state: State, msisdn: Long) =
        LoginMsisdnImpl.actionReducer(Action.Input(msisdn), Model(state = state), emptyList()).first.state

    /**
     * Eleven digits complete the number and ten do not, whether the previous state was Idle,
     * DoneInput or Error.
     */
    @Test
    fun elevenDigitsCompleteTheNumber() {
        assertEquals(State.DoneInput, stateAfterInput(State.Idle, 79123456789))
        assertEquals(State.Idle, stateAfterInput(State.DoneInput, 7912345678))
        assertEquals(State.DoneInput, stateAfterInput(State.Error(R.string.common_message_error), 79123456789))
        // Before the token is cleared, and while a request runs, typing does not change the state.
        assertEquals(State.Initial, stateAfterInput(State.Initial, 79123456789))
        assertEquals(State.Loading, stateAfterInput(State.Loading, 79123456789))
    }

    /**
     * A request stores the number, goes to Loading and sends one RequestCode. Success exits,
     * WRONG_MSISDN shows the wrong-number text, and an HTTP 500 falls back to the common error
     * text.
     */
    @Test
    fun codeRequestEndsInExitOrAnErrorMessage() {
        val (loading, effects) = LoginMsisdnImpl.actionReducer(Action.RequestCode(79123456789), Model(), emptyList())
        assertEquals(Model(79123456789, State.Loading), loading)
        assertEquals(listOf(Effect.RequestCode(79123456789)), effects)

        fun after(product: Product) = LoginMsisdnImpl.productReducer(product, loading, effects)
        assertEquals(listOf(Effect.Exit), after(Product.RequestCode(Success(Unit))).second)
        assertEquals(State.Error(R.string.auth_error_wrong_phone_number),
            after(Product.RequestCode(Failure(ApiException.Identified(ResponseStatus.WRONG_MSISDN)))).first.state)
        assertEquals(State.Error(R.string.common_message_error),
            after(Product.RequestCode(Failure(ApiException.Http(code = 500)))).first.state)
    }
}
