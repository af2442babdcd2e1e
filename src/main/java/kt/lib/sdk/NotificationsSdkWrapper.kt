/*
 * Creates two notification channels when constructed on Android O or newer; below O nothing
 * happens, since channels do not exist there.
 */
package kt.lib.sdk

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import kt.R

class NotificationsSdkWrapper(context: Context) {

  companion object {
    const val Service = "ApiAuthSecureService"
    const val Ui = "Ui"
  }

  init {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val name = context.getString(R.string.app_name)
      (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
          .apply {
            // Both channels show the app name; Service gets default importance and Ui gets low
            // importance.
            createNotificationChannel(NotificationChannel(Service, name, NotificationManager.IMPORTANCE_DEFAULT))
            createNotificationChannel(NotificationChannel(Ui, name, NotificationManager.IMPORTANCE_LOW))
          }
    }
  }
}
