/*
 * Combines AppStartupMiddlewareFactory with ten middleware factory prototypes, so one object
 * implementing it answers every one of these factory contracts at once.
 */
package kt.app.startup

import kt.app.middleware.boot.BootMiddlewareFactoryPrototype
import kt.app.middleware.emergency.EmergencyMiddlewareFactoryPrototype
import kt.app.middleware.pinCodeTimerMiddleware.PinCodeTimerMiddlewareFactoryPrototype
import kt.app.middleware.preferencesSync.PreferencesSyncMiddlewareFactoryPrototype
import kt.app.middleware.pushtoken.provider.PushTokenProviderMiddlewareFactoryPrototype
import kt.app.middleware.pushtoken.upload.PushTokenUploadMiddlewareFactoryPrototype
import kt.app.middleware.tracking.control.TrackingControlMiddlewareFactoryPrototype
import kt.app.middleware.tracking.locationProvider.LocationProviderMiddlewareFactoryPrototype
import kt.app.middleware.tracking.storage.LocationStorageMiddlewareFactoryPrototype
import kt.app.middleware.tracking.upload.LocationUploadMiddlewareFactoryPrototype

/**
 * Declares no members of its own, so whatever the listed interfaces leave abstract must be
 * supplied by the implementing class, and any member defined in two of them must be overridden
 * there.
 */
interface AppStartupMiddlewareFactoryPrototype :
    AppStartupMiddlewareFactory,
    PreferencesSyncMiddlewareFactoryPrototype,
    EmergencyMiddlewareFactoryPrototype,
    PinCodeTimerMiddlewareFactoryPrototype,
    PushTokenProviderMiddlewareFactoryPrototype,
    PushTokenUploadMiddlewareFactoryPrototype,
    TrackingControlMiddlewareFactoryPrototype,
    LocationProviderMiddlewareFactoryPrototype,
    LocationStorageMiddlewareFactoryPrototype,
    LocationUploadMiddlewareFactoryPrototype,
    BootMiddlewareFactoryPrototype
