/*
 * Gathers the factory interfaces of the middlewares AppStartup creates into one type. Inside
 * with(middlewareFactory), configure can then call each middleware's instance() extension. The
 * type declares no members of its own. A middleware added to configure needs its factory added
 * here as well. Any class implementing this interface, such as one built on
 * AppStartupFactoryPrototype, takes on every one of these factories.
 */
package kt.app.startup

import kt.app.middleware.boot.BootMiddlewareFactory
import kt.app.middleware.emergency.EmergencyMiddlewareFactory
import kt.app.middleware.pinCodeTimerMiddleware.PinCodeTimerMiddlewareFactory
import kt.app.middleware.preferencesSync.PreferencesSyncMiddlewareFactory
import kt.app.middleware.pushtoken.provider.PushTokenProviderMiddlewareFactory
import kt.app.middleware.pushtoken.upload.PushTokenUploadMiddlewareFactory
import kt.app.middleware.tracking.control.TrackingControlMiddlewareFactory
import kt.app.middleware.tracking.locationProvider.LocationProviderMiddlewareFactory
import kt.app.middleware.tracking.storage.LocationStorageMiddlewareFactory
import kt.app.middleware.tracking.upload.LocationUploadMiddlewareFactory

interface AppStartupMiddlewareFactory :
    PreferencesSyncMiddlewareFactory,
    EmergencyMiddlewareFactory,
    PinCodeTimerMiddlewareFactory,
    PushTokenProviderMiddlewareFactory,
    PushTokenUploadMiddlewareFactory,
    TrackingControlMiddlewareFactory,
    LocationProviderMiddlewareFactory,
    LocationStorageMiddlewareFactory,
    LocationUploadMiddlewareFactory,
    BootMiddlewareFactory
