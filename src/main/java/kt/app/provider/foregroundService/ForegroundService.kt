/*
 * Keeps the app running as a foreground service with a notification. Each start command builds the
 * notification, whose tap opens AppActivity marked with ForegroundServiceNotificationTag, and
 * calls startForeground. If the intent carries FLAG_STOP, the service then stops itself.
 */
package kt.app.provider.foregroundService

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat

import kt.R
import kt.app.appActivity.AppActivity
import kt.lib.log.LogProvider

internal class ForegroundService : Service() {

    companion object {
        const val FLAG_EXTRA = "flag_extra"
        const val FLAG_START = 1
        const val FLAG_STOP = 0
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notificationIntent = Intent(this, AppActivity::class.java)
        with(notificationIntent) {
            // SINGLE_TOP brings back an AppActivity that is already on top instead of stacking a
            // new one.
            this.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(ForegroundServiceNotificationTag, true)
        }
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        val notification: Notification = NotificationCompat
            .Builder(this, "ApiAuthSecureService")
            .setSmallIcon(R.drawable.ic_logo)
            .setContentTitle(getString(R.string.app_name))
            .setContentIntent(pendingIntent)
            .setShowWhen(false)
            .build()

        // This runs on every command, including a stop request, before stopSelf is called.
        startForeground(ForegroundServiceId, notification)

        if (intent !== null) {
            // A missing extra gives -1, which like FLAG_START simply leaves the service running.
            val action = intent.getIntExtra(FLAG_EXTRA, -1)
            if (action == FLAG_STOP) {
                stopSelf()
            }
        }

        // START_STICKY lets the system restart the service with a null intent, which is why the
        // intent is checked above.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        LogProvider.d(ForegroundServiceTag, "Начинаю работу в foreground.")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogProvider.d(ForegroundServiceTag, "Останавливаю работу в foreground.")
    }

    /**
     * Binding is not supported.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
