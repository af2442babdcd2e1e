/*
 * Builds a User-Agent string from the package name, app version, Android release, and a
 * per-install UUID and install time that are kept in LocalUser.
 */
package kt.lib.api.userAgent

import android.content.Context
import android.os.Build
import java.util.UUID
import java.util.concurrent.TimeUnit
import kt.app.AppConfig
import kt.app.model.persistence.LocalUser
import kt.lib.time.DateProvider

class UserAgent(
    private val localUser: LocalUser
) {

    /**
     * Only configure sets this; reading userAgent before configure throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userAgentHeader: String

    val userAgent: String
        get() = userAgentHeader

    fun configure(context: Context) {
        val packageName = context.packageName
        val androidVersion = Build.VERSION.RELEASE

        // Each value is generated and stored only when LocalUser has none, so later configure
        // calls reuse the same UUID and install time in seconds.
        val uuid = localUser.getUUID() ?: UUID.randomUUID().toString().also { localUser.setUUID(it) }
        val installTime = localUser.getInstallTime()
            ?: TimeUnit.MILLISECONDS.toSeconds(DateProvider.getTimeInMillis()).also { localUser.setInstallTime(it) }

        // For example, package a.b, version 1.0, code 5 and Android 13 give a.b/1.0 build
        // 5/Android 13/<uuid>.<seconds>.
        userAgentHeader = String.format(
            "%s/%s build %s/Android %s/%s.%s",
            packageName, AppConfig.versionName, AppConfig.versionCode, androidVersion, uuid, installTime
        )
    }

    companion object
}
