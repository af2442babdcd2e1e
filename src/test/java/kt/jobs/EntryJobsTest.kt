package kt.jobs

import android.content.DialogInterface
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kt.R
import kt.jobs.Ui.activity
import kt.jobs.Ui.dialogButton
import kt.jobs.Ui.dialogOrNull
import kt.jobs.Ui.onScreen
import kt.jobs.Ui.server
import kt.jobs.Ui.shows
import kt.jobs.Ui.tap
import kt.jobs.Ui.top
import kt.jobs.Ui.typeCode
import kt.jobs.Ui.typeMsisdn
import kt.jobs.Ui.until
import kt.jobs.Ui.waitText
import kt.ui.loginAuto.LoginAutoView
import kt.ui.loginCode.LoginCodeView
import kt.ui.loginMsisdn.LoginMsisdnView
import kt.ui.onboardingOffer.OnboardingOfferView
import kt.ui.tabs.main.targets.TargetsView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.TimeUnit

/**
 * Jobs 1 to 5: start, auto-login, phone login, code login, welcome's subscription check; from AppActivity's launch
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EntryJobsTest {

    /**
     * Job 1: a stored session skips the logins. Welcome decides by the plan the server answers: the paid number is
     * sent to the offer until it subscribes there (Ui.login); after the restart Welcome finds it subscribed and the
     * entrance opens the Targets tab.
     */
    @Test
    fun startWithStoredSessionGoesThroughWelcome() {
        Ui.login(79110000001)
        val sent = server.state.log.size
        Ui.restart()
        onScreen(TargetsView::class.java)
        assertEquals(sent, server.state.log.size)
    }

    /** Job 2: the number the operator network reports, confirmed, logs in and leads on to Welcome (unpaid: the offer). */
    @Test
    fun autoLoginConfirmedLeadsToWelcome() {
        server.state.operatorMsisdn = 79110000002
        Ui.launch()
        until("the confirmation shows") { dialogOrNull() != null }
        assertTrue(shows("+7 (911) 000-00-02"))
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        onScreen(OnboardingOfferView::class.java)
    }

    @Test
    fun autoLoginDeclinedLeadsToPhoneLogin() {
        server.state.operatorMsisdn = 79110000003
        Ui.launch()
        until("the confirmation shows") { dialogOrNull() != null }
        dialogButton(DialogInterface.BUTTON_NEGATIVE)
        onScreen(LoginMsisdnView::class.java)
    }

    /** Job 3: a valid number requests the SMS code and opens the code screen. */
    @Test
    fun phoneLoginRequestsTheCode() {
        Ui.launch()
        onScreen(LoginMsisdnView::class.java)
        typeMsisdn("9110000004")
        tap(activity.getString(R.string.button_login))
        onScreen(LoginCodeView::class.java)
        assertNotNull(server.state.lastCode(79110000004))
        assertTrue(shows("+7 (911) 000-00-04"))
    }

    /** A number short of ten digits, or the field cleared, keeps the login button off, and the keyboard's Done requests nothing either. */
    @Test
    fun tooShortNumberKeepsLoginOff() {
        Ui.launch()
        onScreen(LoginMsisdnView::class.java)
        typeMsisdn("9110000005")
        assertTrue(loginButton().isEnabled)
        activity.findViewById<EditText>(R.id.authTextViewMsisdn).setText("")
        Ui.idle()
        assertFalse(loginButton().isEnabled)
        typeMsisdn("9110000005")
        typeMsisdn("911000000")
        assertFalse(loginButton().isEnabled)
        val field = activity.findViewById<EditText>(R.id.authTextViewMsisdn)
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Ui.idle()
        assertTrue("no request is loading", field.isEnabled)
        assertEquals("", activity.findViewById<TextView>(R.id.authTextViewLabel).text.toString())
    }

    /** Job 4: a wrong code is refused on the spot; the code the server sent logs in and leads on to Welcome (the offer). */
    @Test
    fun codeLoginWithTheSentCode() {
        toCodeScreen(79110000006)
        val code = server.state.lastCode(79110000006)!!
        typeCode(((code.toInt() + 1) % 10000).toString().padStart(4, '0'))
        waitText(activity.getString(R.string.auth_error_wrong_code))
        typeCode(code)
        onScreen(OnboardingOfferView::class.java)
    }

    /** Resending waits out the 60 s timer and sends a new code; the number in the title leads back to the phone login. */
    @Test
    fun codeResentAfterTheTimerAndNumberChanged() {
        val clock = TestScheduler()
        toCodeScreen(79110000007, clock)
        val sent = server.state.log.size
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        waitText(activity.getString(R.string.auth_code_send_again, "0:30"))
        tap(R.id.authTextViewLabel)
        assertEquals(sent, server.state.log.size)
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        waitText(activity.getString(R.string.auth_code_send_again_static))
        tap(R.id.authTextViewLabel)
        until("a new code is sent") { server.state.log.size == sent + 1 }
        clock.triggerActions()
        waitText(activity.getString(R.string.auth_code_send_again, "1:00"))

        val title = textViews(top()).first { it.text.contains("+7 (911) 000-00-07") }
        (title.text as Spanned).getSpans(0, title.text.length, ClickableSpan::class.java).single().onClick(title)
        onScreen(LoginMsisdnView::class.java)
    }

    /**
     * Job 5: Welcome sends the unpaid number to the offer; when its check fails (the server down), it offers retry,
     * which checks again, or changing the number.
     */
    @Test
    fun welcomeErrorRetriesOrChangesNumber() {
        Ui.loginUnpaid(79110000009)
        onScreen(OnboardingOfferView::class.java)
        server.state.unavailable = true
        Ui.restart()
        until("the error shows") { dialogOrNull() != null }
        assertTrue(shows(activity.getString(R.string.common_message_error)))
        server.state.unavailable = false
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        onScreen(OnboardingOfferView::class.java)

        server.state.unavailable = true
        Ui.restart()
        until("the error shows") { dialogOrNull() != null }
        dialogButton(DialogInterface.BUTTON_NEGATIVE)
        onScreen(LoginMsisdnView::class.java)
    }

    @After
    fun reset() {
        RxJavaPlugins.setComputationSchedulerHandler(null)
        server.state.operatorMsisdn = null
        server.state.unavailable = false
        Ui.reset()
    }

    /** With a clock, the code screen's timers run on it. */
    private fun toCodeScreen(msisdn: Long, clock: TestScheduler? = null) {
        Ui.launch()
        onScreen(LoginMsisdnView::class.java)
        clock?.let { RxJavaPlugins.setComputationSchedulerHandler { _ -> it } }
        typeMsisdn(msisdn.toString().substring(1))
        tap(activity.getString(R.string.button_login))
        onScreen(LoginCodeView::class.java)
    }

    private fun loginButton(): Button = textViews(top()).filterIsInstance<Button>().single()

    private fun textViews(view: android.view.View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            Ui.server
        }
    }
}
