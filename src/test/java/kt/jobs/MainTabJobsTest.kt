package kt.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import com.theartofdev.edmodo.cropper.CropImageActivity
import kt.R
import kt.ui.tabs.main.targetAdd.TargetAddView
import kt.ui.tabs.main.targets.TargetsView
import kt.ui.tabs.main.targets.view.Adapter
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * Jobs 12 to 17, the Main tab: targets list, add and edit a target, a target on the map, its track, the events.
 * The other numbers act through the backend stand-in as their own apps would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainTabJobsTest {

    @Test
    fun addTargetWithNameAndCroppedAvatar() {
        Ui.login(79130000001)
        (Ui.top() as TargetsView).fab.performClick()
        Ui.onScreen(TargetAddView::class.java)
        Ui.typeMsisdn("9130000001")
        Ui.type("Мама", 1)
        Ui.tap(string(R.string.menu_save))
        Ui.waitText(string(R.string.api_error_unexpected_msisdn))
        Ui.dialogButton()

        Ui.typeMsisdn("9130000002")
        crop((Ui.top() as TargetAddView).avatar)
        Ui.tap(string(R.string.menu_save))
        Ui.onScreen(TargetsView::class.java)
        Ui.waitText("+7 (913) 000-00-02")
        val target = targets().single()
        assertEquals("Мама", target.name)
        val avatar = Ui.server.state.avatar(target.avatars.ava119!!.substringAfterLast('/').toLong())!!.second
        val image = BitmapFactory.decodeByteArray(avatar, 0, avatar.size)
        assertEquals(140, image.width)
        assertEquals(140, image.height)
    }

    private fun string(id: Int) = Ui.activity.getString(id)

    private fun targets() = ((Ui.top() as TargetsView).recyclerLayout.recyclerView.adapter as Adapter).targets.items

    /** Taps the avatar, picks a 60x40 photo in the cropper stand-in and hands its result back to the app. */
    private fun crop(avatar: View) {
        avatar.performClick()
        val crop = shadowOf(Ui.activity).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        val pick = shadowOf(cropper).nextStartedActivityForResult
        val photo = File(cropper.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(-0xff0100) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shadowOf(Ui.activity).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        Ui.idle()
    }

    /** The other number's app: logs in with its SMS code, then calls the backend under its session. */
    private class Phone(val msisdn: Long) {
        private var session: String? = null

        init {
            call("POST", "code/$msisdn")
            session = call("POST", "auth", JSONObject().put("msisdn", msisdn).put("code", Ui.server.state.lastCode(msisdn))).getString("session_id")
        }

        fun call(method: String, path: String, body: JSONObject? = null): JSONObject {
            val connection = URL(Ui.server.url + "https/rest_api/v4/" + path).openConnection() as HttpURLConnection
            connection.requestMethod = method
            session?.let { connection.setRequestProperty("x-session-id", it) }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val result = JSONObject(connection.inputStream.use { String(it.readBytes()) }).getJSONObject("result")
            check(result.getJSONObject("status").getInt("id") == 1) { "$method $path: $result" }
            return result
        }
    }

    @After fun reset() = Ui.reset()

    companion object {
        @BeforeClass @JvmStatic fun server() { Ui.server }
    }
}
