/*
 * Hosts the app's screens in one root frame layout and treats its last child as the current
 * screen. Activity callbacks are forwarded to that screen when it implements LifecycleCallbacks.
 * On creation it sets up MapKit, stores itself in the shared weak activity container and asks the
 * router to start. Back presses, permission results and activity results go to the screen first,
 * and the default handling runs only when the screen reports them unhandled. Start and stop are
 * also reported to the pin code timer middleware.
 */
package kt.app.appActivity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.yandex.mapkit.MapKitFactory
import kt.app.App
import kt.app.middleware.pinCodeTimerMiddleware.PinCodeTimerMiddleware
import kt.app.router.AppRouter
import kt.lib.redux.LifecycleCallbacks
import org.jetbrains.anko.frameLayout

class AppActivity: AppCompatActivity() {
    init {

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

    }

    lateinit var container: ViewGroup

    /**
     * Re-read on every access, so callbacks reach whichever screen is on top right now. It is null
     * when the container is empty (getChildAt returns null out of range) or when the top view is
     * not LifecycleCallbacks.
     */
    private val contentView
        get() = (container.getChildAt(container.childCount - 1) as? LifecycleCallbacks)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // корневой контейнер активити, текущий экран - его последний дочерний view
        container = frameLayout {
        }

        MapKitFactory.setApiKey("YOUR_MAPKIT_API_KEY")
        MapKitFactory.initialize(this)

        // Inside with(scope), the instance() extensions declared by the app scope resolve to
        // shared singletons.
        val scope = (application as App).scope
        with(scope) {
            // Set before the router starts, so the container already holds this activity when the
            // start action is handled.
            AppActivityContainer.instance().value.ref = this@AppActivity
            AppRouter.instance().value.start(AppActivityContainer.instance(), AppRouter.Action.AppTellsStart)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        // A missing screen counts as unhandled, so the default handling runs.
        val handled = contentView?.onRequestPermissionsResult(requestCode, permissions, grantResults) ?: false

        if (!handled) super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        val handled = contentView?.onActivityResult_2(requestCode, resultCode, data) ?: false

        if (!handled) super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onBackPressed() {

        val handled = contentView?.onBackPressed() ?: false

        if (!handled) super.onBackPressed()

    }

    override fun onResume() {
        super.onResume()

        contentView?.onResume()

    }

    override fun onPause() {
        super.onPause()

        contentView?.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()

        contentView?.onViewDestroy()
        // isFinishing tells the screen whether the activity is really going away or only being
        // recreated, for example on rotation.
        contentView?.onDestroy(isFinishing)

    }

    override fun onStart() {
        super.onStart()

        contentView?.onStart()
        // Sent after the screen's own onStart. onStop mirrors this with ActivityStopped.
        with((application as App).scope) { PinCodeTimerMiddleware.instance().value }.input(kt.app.middleware.pinCodeTimerMiddleware.Action.ActivityStarted)

    }

    override fun onStop() {
        super.onStop()

        contentView?.onStop()
        with((application as App).scope) { PinCodeTimerMiddleware.instance().value }.input(kt.app.middleware.pinCodeTimerMiddleware.Action.ActivityStopped)

    }

}
