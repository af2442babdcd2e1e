/*
 * Connects the app's middlewares to the store's state output at startup. configure resolves each
 * middleware through the middleware factory's instance() extensions. Some middlewares subscribe
 * their input directly to each state. Others get the state wrapped in their own StoreUpdate
 * action. The timer, boot and push-token provider middlewares are only created. configure should
 * run once, because every call adds a new set of subscriptions.
 */
package kt.app.startup

import kt.app.middleware.boot.BootMiddleware
import kt.app.middleware.emergency.EmergencyMiddleware
import kt.app.middleware.pinCodeTimerMiddleware.PinCodeTimerMiddleware
import kt.app.middleware.preferencesSync.PreferencesSyncMiddleware
import kt.app.middleware.pushtoken.provider.PushTokenProviderMiddleware
import kt.app.middleware.pushtoken.upload.Action
import kt.app.middleware.pushtoken.upload.PushTokenUploadMiddleware
import kt.app.middleware.tracking.control.TrackingControlMiddleware
import kt.app.middleware.tracking.locationProvider.LocationProviderMiddleware
import kt.app.middleware.tracking.storage.LocationStorageMiddleware
import kt.app.middleware.tracking.upload.LocationUploadMiddleware
import kt.app.model.State
import kt.lib.redux.Store

class AppStartup(private val store: Store<State>, private val middlewareFactory: AppStartupMiddlewareFactory) {
    fun configure() {
        with(middlewareFactory) {
            // stateless middlewares fed with every state
            listOf(
                PreferencesSyncMiddleware.instance().value,
                EmergencyMiddleware.instance().value,
                TrackingControlMiddleware.instance().value,
                LocationStorageMiddleware.instance().value
            ).forEach { middleware -> store.output.subscribe(middleware::input) }

            // timer
            PinCodeTimerMiddleware.instance()

            // app lifecycle
            BootMiddleware.instance()

            // push token
            PushTokenProviderMiddleware.instance()
            // Here instance() runs inside the lambda on each emitted state, unlike the first
            // group, which resolves its middleware once before subscribing. Whether every state
            // reaches the same object depends on what instance() returns.
            store.output.subscribe { state ->
                PushTokenUploadMiddleware.instance().value.input(Action.StoreUpdate(state))
            }

            // tracking
            store.output.subscribe { state ->
                LocationProviderMiddleware.instance().value
                    .input(kt.app.middleware.tracking.locationProvider.Action.StoreUpdate(state))
            }
            store.output.subscribe { state ->
                LocationUploadMiddleware.instance().value
                    .input(kt.app.middleware.tracking.upload.Action.StoreUpdate(state))
            }
        }
    }

    /**
     * The empty companion object exists as the receiver for the factory extension
     * AppStartup.Companion.instance().
     */
    companion object
}
