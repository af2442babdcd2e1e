/*
 * Checks permissions against the given context and, when that context is an Activity, asks the
 * user for permissions or for battery-optimisation exemption, both under one request code.
 */
package kt.lib.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Android's runtime permissions and battery-optimisation exemption. Requests need an Activity; the
 * results come back through the Activity's own callbacks.
 */
class PermissionsSdkWrapper(private val context: Context) : PermissionInspector, PermissionsProvider {

  /**
   * True only if every listed permission is granted; with no arguments all() gives true.
   */
  override fun has(vararg permission: String): Boolean = permission.all {
    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
  }

  /**
   * Below Android M there is no battery optimisation to ignore, so the answer there is true.
   */
  override val isIgnoreBatteryOptimization: Boolean
    get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)

  /**
   * With a context that is not an Activity, nothing is requested.
   */
  override fun provide(permissions: List<String>) {
    (context as? Activity)?.let { ActivityCompat.requestPermissions(it, permissions.toTypedArray(), permissionsRequestCode) }
  }

  override fun provideIgnoreBatteryOptimization() {
    (context as? Activity)?.startActivityForResult(
      Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName)),
      permissionsRequestCode
    )
  }

  private companion object {
    /**
     * The permission request and the settings screen share this code, so a result handler cannot
     * tell them apart by the code alone.
     */
    const val permissionsRequestCode = 10002
  }
}
