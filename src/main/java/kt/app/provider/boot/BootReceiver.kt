package kt.app.provider.boot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import kt.app.App
import kt.app.middleware.boot.BootMiddleware

/**
 * Registered in the manifest for the phone's power-on event (BOOT_COMPLETED); the application must
 * be App. The boot middleware acts on its first input only.
 */
internal class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        with((context.applicationContext as App).scope) { BootMiddleware.instance() }.value.input(Unit)
    }
}
