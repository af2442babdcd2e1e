/*
 * Starts the application: Android calls attachBaseContext, which installs MultiDex, before
 * onCreate, which runs configure and then setup. configure wires the context holder, local user,
 * user agent and startup, resumes the store, routes each state the store emits to the router and
 * passes any saved push token to its middleware; setup initialises typefaces, Realm and
 * Crashlytics.
 */
package kt.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.multidex.MultiDex

import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric
import io.realm.Realm

import kt.app.appContext.AppContextContainer
import kt.app.middleware.pushtoken.provider.PushTokenProviderMiddleware
import kt.app.model.persistence.LocalUser
import kt.app.provider.pushtoken.PUSH_TOKEN_PREFERENCES_FIELD_NAME
import kt.app.provider.pushtoken.PUSH_TOKEN_PREFERENCES_NAME
import kt.app.router.AppRouter
import kt.app.startup.AppStartup
import kt.lib.api.userAgent.UserAgent
import kt.lib.sdk.NotificationsSdkWrapper
import kt.ui.styles.Typefaces

open class App : Application() {
    /**
     * Built on first access, which configure triggers; there is one scope per App instance.
     */
    val scope by lazy {
        AppScope.create()
    }

    override fun onCreate() {
        super.onCreate()
        configure()
        setup()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        installMultiDex()
    }

    open fun installMultiDex() {
        MultiDex.install(this)
    }

    open fun configure() {
        // Inside with(scope) the factories' member extensions, such as instance(), can be called.
        with(scope) {
            AppContextContainer.instance().value.ref = this@App
            LocalUser.instance().start(this@App)
            UserAgent.instance().configure(this@App)
            AppStartup.instance().configure()
            AppStore.instance().value.resume()
            AppStore.instance().value.output.subscribe {
                AppRouter.instance().value.update(it)
            }
            NotificationsSdkWrapper(this@App)
            val preferences: SharedPreferences = getSharedPreferences(PUSH_TOKEN_PREFERENCES_NAME, Context.MODE_PRIVATE)
            // The value is null when no token was saved; both null and blank tokens are skipped
            // below.
            val pushToken = preferences.getString(PUSH_TOKEN_PREFERENCES_FIELD_NAME, null)
            // Hand a previously saved push token to the middleware
            if (!pushToken.isNullOrBlank()) {
                PushTokenProviderMiddleware.instance().value.input(pushToken)
            }
        }
    }

    open fun setup() {
        Typefaces.init(this)
        Realm.init(this)
        Fabric.with(applicationContext, Crashlytics())
    }
}
