/*
 * Receives new Firebase messaging push tokens. Each token is saved in private shared preferences,
 * overwriting the previous one, and passed to a PushTokenProviderMiddleware taken from the App
 * scope.
 */
package kt.app.provider.pushtoken

import android.content.Context

import com.google.firebase.messaging.FirebaseMessagingService

import kt.app.App
import kt.app.middleware.pushtoken.provider.PushTokenProviderMiddleware
import kt.lib.log.LogProvider

internal class PushTokenProvider : FirebaseMessagingService() {

    lateinit var middleware: PushTokenProviderMiddleware

    override fun onCreate() {
        super.onCreate()
        // onCreate runs before any onNewToken call, so the lateinit middleware is set before
        // writePushToken uses it.
        middleware = with((application as App).scope) { PushTokenProviderMiddleware.instance() }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // apply() writes to storage asynchronously, so the token is forwarded without waiting for
        // the write.
        application.getSharedPreferences(
            PUSH_TOKEN_PREFERENCES_NAME,
            Context.MODE_PRIVATE
        ).edit().putString(
            PUSH_TOKEN_PREFERENCES_FIELD_NAME,
            token
        ).apply()
        writePushToken(token)
    }

    private fun writePushToken(token: String) {
        middleware.value.input(token)
        LogProvider.d(pushTokenProviderTag, "Получен пуш токен.")
    }

}
