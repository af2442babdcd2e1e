/*
 * Robolectric tests that log a number in through Ui, open the More tab and check what each of its
 * items leads to: the screens it opens, watcher requests that are allowed, declined, renamed,
 * given a picture and deleted, the About screen's outgoing intents, the feedback form and logout.
 * Other numbers act through Phone, which calls the same server over HTTP, so a test can drive the
 * screen and then read back what the server recorded. Each test logs in its own msisdn, and reset
 * clears the app's singletons after every test.
 */
package kt.jobs

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import backend.BackendState
import com.theartofdev.edmodo.cropper.CropImageActivity
import kt.R
import kt.app.AppConfig
import kt.jobs.Ui.activity
import kt.jobs.Ui.onScreen
import kt.jobs.Ui.server
import kt.jobs.Ui.tap
import kt.ui.loginMsisdn.LoginMsisdnView
import kt.ui.onboardingInfo.OnboardingInfoView
import kt.ui.tabs.more.about.AboutView
import kt.ui.tabs.more.feedback.FeedbackView
import kt.ui.tabs.more.more.MoreView
import kt.ui.tabs.more.watcherEdit.WatcherEditView
import kt.ui.tabs.more.watchers.WatchersView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Jobs 24-28: the More tab, watchers, about, feedback, logout. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MoreTabJobsTest {

    @Test
    fun moreTabOpensWatchersAboutAndFeedback() {
        // Ui.login marks the number paid, logs it in and subscribes it on the offer, so the test
        // starts on the Targets tab.
        Ui.login(79150000001)
        tap(R.id.bottom_navigation_menu_more)
        onScreen(MoreView::class.java)
        // Each pair is a More item's string resource and the view class it should open.
        for ((item, screen) in listOf(R.string.more_watchers to WatchersView::class.java,
                R.string.more_about to AboutView::class.java, R.string.more_feedback to FeedbackView::class.java)) {
            tap(activity.getString(item))
            onScreen(screen)
            // Back must return to MoreView before the next item is tapped, because every tap looks
            // for the item's text on the screen that is currently shown.
            activity.onBackPressed()
            onScreen(MoreView::class.java)
        }
    }

    @Test
    fun watchersAllowedDeclinedRenamedPicturedDeleted() {
        val me = 79150000011
        // Each Phone logs in as it is constructed, so this line signs in three watcher apps before
        // the test's own login.
        val watchers = listOf(79150000012, 79150000013, 79150000014).associateWith { Phone(it) }
        // Each watcher asks to track me, which leaves three pending requests on my side with the
        // names "Child 79150000012" and so on.
        watchers.forEach { (msisdn, phone) -> phone.call("POST", "targets", JSONObject().put("msisdn", me).put("name", "Child $msisdn")) }
        Ui.login(me)
        toMoreItem(R.string.more_watchers, WatchersView::class.java)
        // 79150000014 shows as "+7 (915) 000-00-14"; waiting for it means the request list has
        // loaded.
        Ui.waitText("+7 (915) 000-00-14")
        val allow = activity.getString(R.string.watchers_request_permission_allow_button)
        // tap clicks the first matching view in depth-first order, and the checks below expect
        // that to be the row of 79150000012.
        tap(allow)
        // After one allow, the remaining two rows (…13 and …14) should each still show an allow
        // button.
        Ui.until("the first allowed") { confirmed(watchers.getValue(79150000012)) == true && Ui.texts().count { it == allow } == 2 }
        tap(activity.getString(R.string.watchers_request_permission_delete_button))
        // null means the watcher's target list is now empty, so the declined link is gone on the
        // server too.
        Ui.until("the second declined") { confirmed(watchers.getValue(79150000013)) == null }
        Ui.until("the declined row gone") { !Ui.shows("+7 (915) 000-00-13") }

        tap("+7 (915) 000-00-12")
        onScreen(WatcherEditView::class.java)
        (Ui.top() as WatcherEditView).apply { name.setText("Grandma"); avatar.performClick() }
        // The avatar click has started the crop screen for a result; pickAvatar plays that screen
        // and returns its picture.
        pickAvatar()
        tap(activity.getString(R.string.menu_save))
        onScreen(WatchersView::class.java)
        Ui.waitText("Grandma")
        // Reads my own watchers list from the server, expecting the renamed watcher to be the
        // first item.
        val grandma = Phone(me).call("GET", "watchers").getJSONObject("watchers").getJSONArray("items").getJSONObject(0)
        assertEquals("Grandma", grandma.getString("name"))
        // The upload must have left an avatar entry under the "ava119" key.
        assertTrue(grandma.getJSONObject("avatars").has("ava119"))

        tap("Grandma")
        onScreen(WatcherEditView::class.java)
        tap(activity.getString(R.string.target_edit_delete_watcher))
        // Confirms the delete alert with its positive button.
        Ui.dialogButton()
        onScreen(WatchersView::class.java)
        // Only the deleted watcher's link disappears; 79150000014 still has its link, unconfirmed
        // (false), and not removed (null).
        assertNull(confirmed(watchers.getValue(79150000012)))
        assertEquals(false, confirmed(watchers.getValue(79150000014)))
    }

    @Test
    fun aboutStartsTheLinksAndTheHowTo() {
        Ui.login(79150000021)
        // toMoreItem starts from whatever tab is showing and ends once AboutView is on screen.
        toMoreItem(R.string.more_about, AboutView::class.java)
        // A browser on the device, so the user agreement has somewhere to open
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.userAgreementUrl)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // nextStartedActivity takes the intent off the shadow's queue, so each pass checks only
        // the intent that its own tap started.
        for ((item, url) in listOf(R.string.about_user_agreement to AppConfig.userAgreementUrl,
                R.string.about_rate_us to AppConfig.rateUsGooglePlay, R.string.about_more_apps to AppConfig.moreAppsGooglePlay)) {
            tap(activity.getString(item))
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(url, started.dataString)
        }
        // The how-to item opens the onboarding pages instead of another app.
        tap(activity.getString(R.string.about_how_to))
        onScreen(OnboardingInfoView::class.java)
    }

    @Test
    fun feedbackSentOnceASubjectIsPicked() {
        Ui.login(79150000031)
        // toMoreItem ends once FeedbackView is on screen.
        toMoreItem(R.string.more_feedback, FeedbackView::class.java)
        val send = activity.getString(R.string.menu_send)
        // Field 0 is the email field, and field 1 below is the message body.
        Ui.type("parent@mail.example")
        Ui.type("The map is slow", field = 1)
        // Send is not offered yet because no subject has been chosen.
        assertFalse(Ui.shows(send))
        (Ui.top() as FeedbackView).subjectSpinner.setSelection(2)
        // Choosing a spinner item is what makes send appear; index 2 is expected to be stored as
        // "bug".
        Ui.until("send is offered") { Ui.shows(send) }
        tap(send)
        onScreen(MoreView::class.java)
        // single fails on zero or several feedback records from this number.
        val sent = server.state.feedback.single { it.getLong("msisdn") == 79150000031 }
        assertEquals(listOf("parent@mail.example", "bug", "The map is slow"), listOf("email", "subject", "body").map(sent::getString))
    }

    @Test
    fun logoutEndsTheSessionAndLeadsToPhoneLogin() {
        Ui.login(79150000041)
        // A fresh login leaves exactly one open session on the server for the number.
        assertEquals(1, sessions(79150000041))
        toMoreItem(R.string.more_logout, LoginMsisdnView::class.java)
        // The logout item should close that session as well as open the phone-login screen.
        assertEquals(0, sessions(79150000041))
    }

    /**
     * Clears the AppRootFactory singletons so the next test builds its app state from nothing.
     */
    @After fun reset() = Ui.reset()

    companion object {
        // Reads Ui.server once, before any of the class's tests run.
        @BeforeClass @JvmStatic fun server() { Ui.server }

        // The generic T only checks at compile time that the class given is a View.
        private fun <T : View> toMoreItem(item: Int, screen: Class<T>) {
            tap(R.id.bottom_navigation_menu_more)
            onScreen(MoreView::class.java)
            tap(activity.getString(item))
            onScreen(screen)
        }

        /** The sessions the server holds open for the number. */
        private fun sessions(msisdn: Long): Int {
            // Reads the private sessions map by reflection and counts the sessions whose msisdn
            // matches, holding the state object's monitor while it does.
            val field = BackendState::class.java.getDeclaredField("sessions").apply { isAccessible = true }
            return synchronized(server.state) { (field.get(server.state) as Map<*, *>).values.count { (it as BackendState.Session).msisdn == msisdn } }
        }

        /** The watcher's link to its one target as its app sees it: confirmed or not, null when gone. */
        private fun confirmed(phone: Phone): Boolean? =
            phone.call("GET", "targets").getJSONObject("targets").getJSONArray("items").optJSONObject(0)?.getBoolean("confirmed")

        /** The crop screen asked for is run, the test acting as the gallery with a drawn picture; its result goes back. */
        private fun pickAvatar() {
            // The intent that the avatar click started for a result, which holds the crop screen's
            // request.
            val crop = shadowOf(activity).nextStartedActivityForResult
            // setup runs the crop activity through create, start and resume, where it starts its
            // own request for a picture.
            val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
            val picture = File(activity.cacheDir, "picture.png")
            // Writes a 300×200 blue PNG for the crop screen to receive.
            picture.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // Answers the crop screen's picture request with RESULT_OK and the file's URI, as a
            // gallery app would.
            shadowOf(cropper).receiveResult(shadowOf(cropper).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            // Passes the crop screen's result code and data back to the app's activity as the
            // answer to its crop request.
            shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
            Ui.idle()
        }
    }
}
