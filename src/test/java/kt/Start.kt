package kt

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import kt.app.appActivity.AppActivity
import kt.ui.landing.LandingView
import kt.ui.loginAuto.LoginAutoView
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start: the backend stand-in on 127.0.0.1, the app (kt.app.App from the manifest) and its AppActivity until the
 * first screen after the splash; the window saved as target/start.png and its texts printed.
 * `mvn -q test -Dtest=Start [-Dmsisdn=79161234567]` (the number goes on the stand-in's operator network).
 * Its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        val activity = toFirstScreen()
        val file = File("target/start.png")
        file.outputStream().use { screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${activity.container.getChildAt(activity.container.childCount - 1).javaClass.simpleName}")
        texts(activity).forEach { println("  $it") }
        println("Window: ${file.absolutePath}")
    }

    companion object {
        /** Before the app is created, so its API URLs point at the stand-in. */
        @BeforeClass @JvmStatic
        fun server() {
            BackendServer.shared().state.operatorMsisdn = System.getProperty("msisdn")?.toLong()
        }

        /** Launches AppActivity and runs the main looper until the splash and the auto-login wait are over. */
        fun toFirstScreen(): AppActivity {
            val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
            val deadline = System.currentTimeMillis() + 20000
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                val top = activity.container.getChildAt(activity.container.childCount - 1)
                if (top !is LandingView && (top !is LoginAutoView || dialog() != null)) break
                check(System.currentTimeMillis() < deadline) { "still on ${top?.javaClass?.simpleName}" }
                Thread.sleep(50)
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            return activity
        }

        fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

        /** The texts shown in the activity and in a dialog over it, hints of empty fields in brackets. */
        fun texts(activity: AppActivity): List<String> =
            listOfNotNull(activity.window.decorView, dialog()?.window?.decorView).flatMap { texts(it) }

        private fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(
                view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.let { "[$it]" })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** The activity's window and a dialog over it, dimmed and centred as the screen shows them (native graphics). */
        fun screenshot(activity: AppActivity): Bitmap {
            val decor = activity.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            decor.draw(canvas)
            dialog()?.window?.let { window ->
                canvas.drawColor(Color.argb((window.attributes.dimAmount * 255).toInt(), 0, 0, 0))
                canvas.translate((decor.width - window.decorView.width) / 2f, (decor.height - window.decorView.height) / 2f)
                window.decorView.draw(canvas)
            }
            return bitmap
        }
    }
}
