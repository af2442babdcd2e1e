/*
 * Checks the login-code screen's pure reducers: typed digits, the login result, and the resend
 * timer. Each assertion feeds one Action or Product together with a model and the running effects,
 * and compares the returned model and effect list exactly. Effects that must keep running are
 * passed in, and the checks show which of them survive each step.
 */
package kt.ui.loginCode

import kt.R
import kt.api.client.ApiException
import kt.api.client.Code
import kt.api.client.ResponseStatus
import kt.lib.either.Failure
import kt.lib.either.Success
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginCodeRulesTest {

    /**
     * A number with no code typed yet, and nothing in progress.
     */
    private val idle = Model(msisdn = 79123456789, state = State.Idle)

    /**
     * Three digits only store the code, while a fourth starts the login and sends LoginWithCode in
     * place of the code request, keeping the timer running.
     */
    @Test
    fun theFourthDigitSendsTheCodeAndKeepsTheTimer() {
        val running = listOf(Effect.Timer, Effect.RequestCode(79123456789))
        assertEquals(idle.copy(code = Code("123")) to running,
            LoginCodeImpl.actionReducer(Action.Input(Code("123")), idle, running))
        assertEquals(idle.copy(code = Code("1234"), state = State.Loading) to
                listOf(Effect.Timer, Effect.LoginWithCode(79123456789, "1234")),
            LoginCodeImpl.actionReducer(Action.Input(Code("1234")), idle, running))
    }

    /**
     * Success exits with the token and stops the timer; a wrong code keeps the timer and shows its
     * own message; WRONG_FORMAT is shown with the wrong-number text.
     */
    @Test
    fun loginResultRoutesOrNamesTheFault() {
        val loading = idle.copy(state = State.Loading)
        fun after(product: Product) = LoginCodeImpl.productReducer(product, loading, listOf(Effect.Timer))
        assertEquals(State.DoneInput to listOf(Effect.Exit("token")),
            after(Product.LoginWithCode(Success(79123456789L to "token"))).let { it.first.state to it.second })
        assertEquals(State.Error(R.string.auth_error_wrong_code) to listOf(Effect.Timer),
            after(Product.LoginWithCode(Failure(ApiException.Identified(ResponseStatus.WRONG_AUTHENTICATION_PARAMETER))))
                .let { it.first.state to it.second })
        assertEquals(State.Error(R.string.auth_error_wrong_msisdn),
            after(Product.LoginWithCode(Failure(ApiException.Identified(ResponseStatus.WRONG_FORMAT)))).first.state)
    }

    /**
     * A tick stores the seconds left. A tick equal to TIMER_INTERVAL_SECONDS clears the timer and
     * stops it, which offers a resend. A new code request sends only RequestCode, and its success
     * restarts the timer.
     */
    @Test
    fun resendIsOfferedWhenTheTimerRunsOutAndRestartsIt() {
        assertEquals(idle.copy(timer = 59L) to listOf(Effect.Timer),
            LoginCodeImpl.productReducer(Product.Timer(59), idle, listOf(Effect.Timer)))
        assertEquals(idle.copy(timer = null) to emptyList<Effect>(),
            LoginCodeImpl.productReducer(Product.Timer(TIMER_INTERVAL_SECONDS), idle.copy(timer = 59L), listOf(Effect.Timer)))

        val (loading, effects) = LoginCodeImpl.actionReducer(Action.RequestCode, idle, emptyList())
        assertEquals(listOf(Effect.RequestCode(79123456789)), effects)
        assertEquals(idle to listOf(Effect.Timer),
            LoginCodeImpl.productReducer(Product.RequestCode(Success(Unit)), loading, effects))
    }
}
