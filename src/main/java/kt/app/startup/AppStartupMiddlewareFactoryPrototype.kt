package kt.app.startup

import kt.app.middleware.boot.BootMiddleware
import kt.app.middleware.boot.BootMiddlewareFactoryPrototype
import kt.app.middleware.emergency.EmergencyMiddleware
import kt.app.middleware.emergency.EmergencyMiddlewareFactoryPrototype
import kt.app.middleware.pinCodeTimerMiddleware.PinCodeTimerMiddleware
import kt.app.middleware.pinCodeTimerMiddleware.PinCodeTimerMiddlewareFactoryPrototype
import kt.app.middleware.preferencesSync.PreferencesSyncMiddleware
import kt.app.middleware.preferencesSync.PreferencesSyncMiddlewareFactoryPrototype
import kt.app.middleware.pushtoken.provider.PushTokenProviderMiddleware
import kt.app.middleware.pushtoken.provider.PushTokenProviderMiddlewareFactoryPrototype
import kt.app.middleware.pushtoken.upload.PushTokenUploadMiddleware
import kt.app.middleware.pushtoken.upload.PushTokenUploadMiddlewareFactoryPrototype
import kt.app.middleware.tracking.control.TrackingControlMiddleware
import kt.app.middleware.tracking.control.TrackingControlMiddlewareFactoryPrototype
import kt.app.middleware.tracking.locationProvider.LocationProviderMiddleware
import kt.app.middleware.tracking.locationProvider.LocationProviderMiddlewareFactoryPrototype
import kt.app.middleware.tracking.storage.LocationStorageMiddleware
import kt.app.middleware.tracking.storage.LocationStorageMiddlewareFactoryPrototype
import kt.app.middleware.tracking.upload.LocationUploadMiddleware
import kt.app.middleware.tracking.upload.LocationUploadMiddlewareFactoryPrototype

/**
 * Combines all middleware factory prototypes, so one implementer provides every middleware. Each
 * prototype's storage properties must still be supplied by that implementer.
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
    BootMiddlewareFactoryPrototype {
    /**
     * The companion type of each overload picks the middleware to build. super<...> explicitly
     * forwards each overload to its own prototype's default body, so a supertype that declares the
     * same overload cannot make the choice ambiguous. A new middleware needs a supertype here and
     * a matching forwarding override.
     */
    override fun instance(receiver: PreferencesSyncMiddleware.Companion) =
        super<PreferencesSyncMiddlewareFactoryPrototype>.instance(receiver)
    override fun instance(receiver: EmergencyMiddleware.Companion) =
        super<EmergencyMiddlewareFactoryPrototype>.instance(receiver)
    override fun instance(receiver: PinCodeTimerMiddleware.Companion) =
        super<PinCodeTimerMiddlewareFactoryPrototype>.instance(receiver)
    override fun instance(receiver: PushTokenProviderMiddleware.Companion) =
        super<PushTokenProviderMiddlewareFactoryPrototype>.instance(receiver)
    override fun instance(receiver: PushTokenUploadMiddleware.Companion) =
        super<PushTokenUploadMiddlewareFactoryPrototype>.instance(receiver)
    override fun instance(receiver: TrackingControlMiddleware.Companion) =
        super<TrackingControlMiddlewareFactoryPrototype>.instance(receiver)
    override fun instance(receiver: LocationProviderMiddleware.Companion) =
        super<LocationProviderMiddlewareFactoryPrototype>.instance(receiver)
    override fun instance(receiver: LocationStorageMiddleware.Companion) =
        super<LocationStorageMiddlewareFactoryPrototype>.instance(receiver)
    override fun instance(receiver: LocationUploadMiddleware.Companion) =
        super<LocationUploadMiddlewareFactoryPrototype>.instance(receiver)
    override fun instance(receiver: BootMiddleware.Companion) =
        super<BootMiddlewareFactoryPrototype>.instance(receiver)
}
