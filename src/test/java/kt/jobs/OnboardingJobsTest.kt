/*
 * Robolectric tests for the app's entry flows: the onboarding pages, the subscription offer for
 * unpaid and blocked numbers, the stage stored after login, the update-required alert, and the PIN
 * lock with its timing. Tests change fields on server.state (deprecatedApi, blocked, sessions) to
 * steer the app's next requests, and reset puts the first two back and clears the app singletons
 * after every test. The private helpers find views by walking the top screen's tree: tab presses
 * bottom-navigation items, pin presses digit buttons one at a time, pinSwitch finds the switch
 * beside the PIN label, and away moves the clock while the activity is stopped.
 */
package kt.jobs

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import kt.R
import kt.app.AppRootFactory
import kt.app.AppStore
import kt.app.model.Stage
import kt.ui.loginMsisdn.LoginMsisdnView
import kt.ui.onboardingInfo.OnboardingInfoView
import kt.ui.onboardingOffer.OnboardingOfferView
import kt.ui.pinCode.login.PinCodeLoginView
import kt.ui.pinCode.setup.PinCodeSetupView
import kt.ui.pinCode.view.PinCodeButton
import kt.ui.tabs.main.targets.TargetsView
import kt.ui.tabs.settings.settings.SettingsView
import kt.ui.updateRequired.UpdateRequiredView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * Jobs 6 to 11 from AppActivity's launch against the backend stand-in: onboarding info, the offer answered unpaid,
 * the entrance, the update-required screen, emergency routing, the PIN.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnboardingJobsTest {

    companion object {
        @BeforeClass @JvmStatic fun server() { Ui.server }
    }

    /**
     * The server is read through BackendServer.shared(), so the flags set by one test must be
     * cleared before the next one runs.
     */
    @After fun reset() {
        Ui.server.state.deprecatedApi = false
        Ui.server.state.blocked.clear()
        Ui.reset()
    }

    @Test
    fun howToPagesLeadToTheEntrance() {
        Ui.login(79120000006)
        tab(R.id.bottom_navigation_menu_more)
        Ui.tap(text(R.string.more_about))
        Ui.tap(text(R.string.about_how_to))
        Ui.onScreen(OnboardingInfoView::class.java)
        // single fails unless the onboarding screen holds exactly one ViewPager.
        val pager = views(Ui.top()).filterIsInstance<ViewPager>().single()
        // Jumps to the third page, index 2, whose message and button are checked next.
        pager.currentItem = 2
        Ui.idle()
        assertTrue(Ui.shows(text(R.string.onboarding_zone_message)))
        Ui.tap(text(R.string.onboarding_info_button))
        Ui.onScreen(TargetsView::class.java)
    }

    @Test
    fun unpaidSubscribeShowsTheNotSubscribedAlert() {
        // Without the paid flag that login sets, subscribing on the offer is expected to fail.
        Ui.loginUnpaid(79120000007)
        Ui.onScreen(OnboardingOfferView::class.java)
        Ui.tap(text(R.string.onboarding_offer_button))
        Ui.until("the alert shows") { Ui.dialogOrNull() != null }
        assertTrue(Ui.shows(text(R.string.not_subscribed_title_error_alert)))
        // The positive button only closes the alert and leaves the user on the offer.
        Ui.dialogButton()
        Ui.onScreen(OnboardingOfferView::class.java)
        Ui.tap(text(R.string.onboarding_offer_button))
        Ui.until("the alert shows") { Ui.dialogOrNull() != null }
        // The negative button leads back to phone login.
        Ui.dialogButton(DialogInterface.BUTTON_NEGATIVE)
        Ui.onScreen(LoginMsisdnView::class.java)
    }

    @Test
    fun entranceSwitchesToInUseAndOpensTargets() {
        Ui.login(79120000008)
        // Reads the first value from the store's output inside AppRootFactory's scope;
        // blockingFirst waits until a value is emitted.
        val stage = with(AppRootFactory) { AppStore.instance().value.output.blockingFirst().stage }
        // The cast fails the test if the stage is anything other than InUse.
        assertEquals(79120000008, (stage as Stage.InUse).msisdn)
    }

    @Test
    fun status120ShowsUpdateRequiredThatOpensTheStore() {
        Ui.login(79120000009)
        // Set after login, so only the requests that follow, such as the one the zones tab makes,
        // get the update response.
        Ui.server.state.deprecatedApi = true
        tab(R.id.bottom_navigation_menu_zones)
        Ui.until("the update alert shows") { Ui.top() is UpdateRequiredView && Ui.dialogOrNull() != null }
        assertTrue(Ui.shows(text(R.string.update_required_title)))
        Ui.dialogButton()
        val intent = shadowOf(Ui.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The positive button is expected to open a market: URI, that is, the store.
        assertEquals("market", intent.data?.scheme)
    }

    @Test
    fun blockedSubscriptionLeadsToTheOfferAndAStaleSessionToLogin() {
        val msisdn = 79120000010
        Ui.login(msisdn)
        // Blocking the number after login means the next request, made by the zones tab, meets the
        // block.
        Ui.server.state.blocked += msisdn
        tab(R.id.bottom_navigation_menu_zones)
        Ui.onScreen(OnboardingOfferView::class.java)
        Ui.tap(text(R.string.onboarding_offer_button))
        Ui.until("the alert shows") { Ui.dialogOrNull() != null }
        assertTrue(Ui.shows(text(R.string.negative_balance_title_error_alert)))
        Ui.dialogButton()
        // Unblocking and then ending the sessions makes the next offer tap use a session the
        // server no longer knows, which sends the app to phone login.
        Ui.server.state.blocked -= msisdn
        Ui.server.state.endSessions(msisdn)
        Ui.tap(text(R.string.onboarding_offer_button))
        Ui.onScreen(LoginMsisdnView::class.java)
    }

    @Test
    fun pinSetUpIsAskedAfterARestartAndRefusesAWrongPin() {
        Ui.login(79120000011)
        setUpPin("1234")
        // restart ends the activity, clears the singletons, reruns App.onCreate and launches
        // again, so the PIN has to survive as stored state.
        Ui.restart()
        Ui.onScreen(PinCodeLoginView::class.java)
        pin("1111")
        Ui.until("the alert shows") { Ui.dialogOrNull() != null }
        assertTrue(Ui.shows(text(R.string.pin_code_wrong_error_message)))
        Ui.dialogButton()
        // Setup refused the fingerprint, so no PIN button may show its fingerprint part.
        assertFalse(views(Ui.top()).filterIsInstance<PinCodeButton>().any { it.buttonFingerprint.isShown })
        pin("1234")
        Ui.onScreen(TargetsView::class.java)
    }

    @Test
    fun pinIsAskedAfterFiveMinutesAwayAndCanBeDisabled() {
        Ui.login(79120000012)
        setUpPin("2580", fingerprint = true)
        // Two minutes away is expected to leave the user on Settings without asking for the PIN.
        away(Duration.ofMinutes(2))
        Ui.onScreen(SettingsView::class.java)
        // ShadowSystemClock adds up, so this is eight minutes in all and six since the last
        // return, which is expected to bring the PIN screen.
        away(Duration.ofMinutes(6))
        Ui.onScreen(PinCodeLoginView::class.java)
        assertTrue(views(Ui.top()).filterIsInstance<PinCodeButton>().any { it.buttonFingerprint.isShown })
        pin("2580")
        Ui.onScreen(SettingsView::class.java)
        // Turning the switch off also asks for the PIN before it takes effect.
        pinSwitch().performClick()
        Ui.onScreen(PinCodeLoginView::class.java)
        pin("2580")
        Ui.onScreen(SettingsView::class.java)
        assertFalse(pinSwitch().isChecked)
        // With the PIN off, a restart must open Targets directly.
        Ui.restart()
        Ui.onScreen(TargetsView::class.java)
    }

    /** Settings' PIN switch, then the code twice, then the fingerprint question. */
    private fun setUpPin(code: String, fingerprint: Boolean = false) {
        tab(R.id.bottom_navigation_menu_settings)
        Ui.onScreen(SettingsView::class.java)
        pinSwitch().performClick()
        Ui.onScreen(PinCodeSetupView::class.java)
        pin(code)
        // The code is entered a second time to confirm it.
        pin(code)
        Ui.until("the fingerprint question shows") { Ui.dialogOrNull() != null }
        assertTrue(Ui.shows(text(R.string.pin_code_biometry_title)))
        // The positive button accepts fingerprint unlock and the negative one declines it.
        Ui.dialogButton(if (fingerprint) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE)
        Ui.onScreen(SettingsView::class.java)
        assertTrue(pinSwitch().isChecked)
    }

    /** The activity stopped, the clock moved on, the activity started again. */
    private fun away(duration: Duration) {
        // pause().stop() delivers onPause and onStop, so the app sees itself go to the background
        // before the clock moves.
        Ui.controller.pause().stop()
        ShadowSystemClock.advanceBy(duration)
        Ui.controller.start().resume()
        Ui.idle()
    }

    /**
     * Presses the digit buttons in order and idles after each one; single fails if a digit has no
     * button or more than one.
     */
    private fun pin(code: String) = code.forEach { digit ->
        views(Ui.top()).filterIsInstance<PinCodeButton>().single { it.text.text.toString() == digit.toString() }.performClick()
        Ui.idle()
    }

    private fun pinSwitch(): Switch {
        // Switch is itself a TextView, so it is excluded here so that only the label can match the
        // PIN text.
        val label = views(Ui.top()).single { it is TextView && it !is Switch && it.text.toString() == text(R.string.settings_pin_code) }
        // The switch is searched for only within the label's parent, the row that holds both.
        return views(label.parent as View).filterIsInstance<Switch>().single()
    }

    private fun tab(id: Int) {
        // Matches the navigation item whose menu item id is the given one.
        views(Ui.top()).filterIsInstance<BottomNavigationItemView>().single { it.itemData?.itemId == id }.performClick()
        Ui.idle()
    }

    private fun text(id: Int) = Ui.activity.getString(id)

    /**
     * Pre-order list: each view comes before its children, found by recursing through every
     * ViewGroup.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
