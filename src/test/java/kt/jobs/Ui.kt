package kt.jobs

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import kt.R
import kt.Start
import kt.app.AppRootFactory
import kt.app.appActivity.AppActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Drives the running app the way a user does: launch, wait, read the screen, type, tap, dialogs.
 * The server is the backend stand-in; tests set only its state.
 */
object Ui {
    val server: BackendServer get() = BackendServer.shared()
    lateinit var controller: ActivityController<AppActivity>
    val activity: AppActivity get() = controller.get()

    /** Launches AppActivity and waits until the splash is gone. */
    fun launch(): AppActivity {
        controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        until("the splash is gone") { top().javaClass.simpleName != "LandingView" }
        return activity
    }

    /** Ends the activity, then empties the app's stored instances and creates the app again, as a new process would. */
    fun restart(): AppActivity {
        controller.pause().stop().destroy()
        reset()
        activity.application.onCreate()
        return launch()
    }

    fun reset() {
        AppRootFactory::class.java.declaredFields.filter { it.name.endsWith("Singleton") }.forEach {
            it.isAccessible = true
            it.set(AppRootFactory, null)
        }
    }

    fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper (and lets the server's thread answer) until the condition holds. */
    fun until(what: String, seconds: Int = 20, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting until $what; on ${top().javaClass.simpleName}: ${texts()}" }
            idle(50)
            Thread.sleep(20)
        }
        idle(200)
    }

    /** The screen on top of the router's container. */
    fun top(): View = activity.container.getChildAt(activity.container.childCount - 1)

    fun <T : View> onScreen(type: Class<T>) = until("${type.simpleName} shows") { type.isInstance(top()) && dialogOrNull() == null }

    fun texts(): List<String> = Start.texts(activity)

    fun shows(text: String) = texts().any { it.contains(text) }

    fun waitText(text: String) = until("'$text' shows") { shows(text) }

    /** The shown view (in the dialog, if one is up) whose text contains the given one, clicked. */
    fun tap(text: String) {
        val root = dialogOrNull()?.window?.decorView ?: activity.window.decorView
        val view = find(root) { it is TextView && it.isShown && it.text?.toString()?.contains(text) == true }
            ?: error("no '$text' on ${top().javaClass.simpleName}: ${texts()}")
        clickable(view).performClick()
        idle()
    }

    fun tap(id: Int) {
        val view = activity.findViewById<View>(id) ?: error("no view $id")
        clickable(view).performClick()
        idle()
    }

    /** Types into the n-th shown text field of the top screen. */
    fun type(text: String, field: Int = 0) {
        val edits = all(top()) { it is EditText && it.isShown }
        (edits.getOrNull(field) as? EditText ?: error("no field $field: ${texts()}")).setText(text)
        idle()
    }

    /** Types the ten digits after the field's "  " prefix (the +7 shown before it). */
    fun typeMsisdn(digits: String) {
        activity.findViewById<EditText>(R.id.authTextViewMsisdn).setText("  $digits")
        idle()
    }

    fun typeCode(code: String) {
        activity.findViewById<EditText>(R.id.authTextViewCode).setText(code)
        idle()
    }

    fun dialogOrNull(): android.app.Dialog? = Start.dialog()

    /** Presses a button of the alert on top (POSITIVE, NEGATIVE). */
    fun dialogButton(which: Int = DialogInterface.BUTTON_POSITIVE) {
        val dialog = dialogOrNull() as? AlertDialog ?: error("no alert: ${texts()}")
        dialog.getButton(which).performClick()
        idle()
    }

    /** Logs in through the phone and code screens up to the welcome's decision. */
    fun loginUnpaid(msisdn: Long) {
        launch()
        onScreen(kt.ui.loginMsisdn.LoginMsisdnView::class.java)
        typeMsisdn(msisdn.toString().substring(1))
        tap(R.string.button_login.let { activity.getString(it) })
        onScreen(kt.ui.loginCode.LoginCodeView::class.java)
        typeCode(server.state.lastCode(msisdn)!!)
        until("logged in") { top().javaClass.simpleName !in setOf("LoginCodeView", "WelcomeView") }
    }

    /** The number set paid on the server, logged in, subscribed on the offer: the Targets tab shows. */
    fun login(msisdn: Long) {
        server.state.paid += msisdn
        loginUnpaid(msisdn)
        onScreen(kt.ui.onboardingOffer.OnboardingOfferView::class.java)
        tap(activity.getString(R.string.onboarding_offer_button))
        onScreen(kt.ui.tabs.main.targets.TargetsView::class.java)
    }

    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        return v ?: view
    }

    private fun find(view: View, predicate: (View) -> Boolean): View? = all(view, predicate).firstOrNull()

    private fun all(view: View, predicate: (View) -> Boolean): List<View> =
        (if (predicate(view)) listOf(view) else emptyList()) +
            if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it), predicate) } else emptyList()
}
