package kt.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.theartofdev.edmodo.cropper.CropImageActivity
import kt.R
import kt.jobs.Ui.activity
import kt.jobs.Ui.onScreen
import kt.jobs.Ui.server
import kt.jobs.Ui.tap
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
import java.net.HttpURLConnection
import java.net.URL

/** Jobs 24-28: the More tab, watchers, about, feedback, logout. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MoreTabJobsTest {

    @Test
    fun moreTabOpensWatchersAboutAndFeedback() {
        Ui.login(79150000001)
        tap(R.id.bottom_navigation_menu_more)
        onScreen(MoreView::class.java)
        for ((item, screen) in listOf(R.string.more_watchers to WatchersView::class.java,
                R.string.more_about to AboutView::class.java, R.string.more_feedback to FeedbackView::class.java)) {
            tap(activity.getString(item))
            onScreen(screen)
            activity.onBackPressed()
            onScreen(MoreView::class.java)
        }
    }

    @Test
    fun watchersAllowedDeclinedRenamedPicturedDeleted() {
        val me = 79150000011
        val watchers = listOf(79150000012, 79150000013, 79150000014).associateWith { session(it) }
        watchers.forEach { (msisdn, session) -> call(session, "POST", "targets", JSONObject().put("msisdn", me).put("name", "Child $msisdn")) }
        Ui.login(me)
        tap(R.id.bottom_navigation_menu_more)
        onScreen(MoreView::class.java)
        tap(activity.getString(R.string.more_watchers))
        onScreen(WatchersView::class.java)
        Ui.waitText("+7 (915) 000-00-14")
        val allow = activity.getString(R.string.watchers_request_permission_allow_button)
        tap(allow)
        Ui.until("the first allowed") { confirmed(watchers.getValue(79150000012)) == true && Ui.texts().count { it == allow } == 2 }
        tap(activity.getString(R.string.watchers_request_permission_delete_button))
        Ui.until("the second declined") { confirmed(watchers.getValue(79150000013)) == null }
        Ui.until("the declined row gone") { !Ui.shows("+7 (915) 000-00-13") }

        tap("+7 (915) 000-00-12")
        onScreen(WatcherEditView::class.java)
        (Ui.top() as WatcherEditView).apply { name.setText("Grandma"); avatar.performClick() }
        pickAvatar()
        tap(activity.getString(R.string.menu_save))
        onScreen(WatchersView::class.java)
        Ui.waitText("Grandma")
        val mine = session(me)
        val grandma = call(mine, "GET", "watchers").getJSONObject("watchers").getJSONArray("items").getJSONObject(0)
        assertEquals("Grandma", grandma.getString("name"))
        assertTrue(grandma.getJSONObject("avatars").has("ava119"))

        tap("Grandma")
        onScreen(WatcherEditView::class.java)
        tap(activity.getString(R.string.target_edit_delete_watcher))
        Ui.dialogButton()
        onScreen(WatchersView::class.java)
        assertNull(confirmed(watchers.getValue(79150000012)))
        assertEquals(false, confirmed(watchers.getValue(79150000014)))
    }

    @After fun reset() = Ui.reset()

    companion object {
        @BeforeClass @JvmStatic fun server() { Ui.server }

        /** The watcher's link to its one target as its app sees it: confirmed or not, null when gone. */
        private fun confirmed(session: String): Boolean? =
            call(session, "GET", "targets").getJSONObject("targets").getJSONArray("items").optJSONObject(0)?.getBoolean("confirmed")

        /** The crop screen asked for is run, the test acting as the gallery with a drawn picture; its result goes back. */
        private fun pickAvatar() {
            val crop = shadowOf(activity).nextStartedActivityForResult
            val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
            val picture = File(activity.cacheDir, "picture.png")
            picture.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            shadowOf(cropper).receiveResult(shadowOf(cropper).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
            Ui.idle()
        }

        /** Another number's own app: logs in through the SMS code and calls the API with its session. */
        private fun session(msisdn: Long): String {
            call(null, "POST", "code/$msisdn")
            return call(null, "POST", "auth", JSONObject().put("msisdn", msisdn).put("code", server.state.lastCode(msisdn))).getString("session_id")
        }

        private fun call(session: String?, method: String, path: String, body: JSONObject? = null): JSONObject {
            val connection = URL("${server.url}https/rest_api/v4/$path").openConnection() as HttpURLConnection
            connection.requestMethod = method
            session?.let { connection.setRequestProperty("x-session-id", it) }
            if (body != null) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            return JSONObject(connection.inputStream.reader().readText()).getJSONObject("result")
        }
    }
}
