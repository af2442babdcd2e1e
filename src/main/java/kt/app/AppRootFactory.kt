/*
 * Serves as one composition root: every factory interface of the app is mixed into it, and it
 * supplies the mutable storage each interface declares. All interfaces are implemented by a single
 * Kotlin object, so their members share one set of fields and one lifetime, that of the loaded
 * class. Every slot starts empty, and this object constructs nothing itself.
 */
package kt.app

import kt.app.appActivity.AppActivityContainer
import kt.app.appActivity.AppActivityContainerPrototype
import kt.app.appContext.AppContextContainer
import kt.app.appContext.AppContextContainerPrototype
import kt.app.middleware.boot.BootMiddleware
import kt.app.middleware.emergency.EmergencyMiddleware
import kt.app.middleware.pinCodeTimerMiddleware.PinCodeTimerMiddleware
import kt.app.middleware.preferencesSync.PreferencesSyncMiddleware
import kt.app.middleware.pushtoken.provider.PushTokenProviderMiddleware
import kt.app.middleware.pushtoken.upload.PushTokenUploadMiddleware
import kt.app.middleware.tracking.control.TrackingControlMiddleware
import kt.app.middleware.tracking.locationProvider.LocationProviderMiddleware
import kt.app.middleware.tracking.storage.LocationStorageMiddleware
import kt.app.middleware.tracking.upload.LocationUploadMiddleware
import kt.app.model.persistence.LocalUser
import kt.app.model.persistence.LocalUserFactoryPrototype
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactoryPrototype
import kt.app.router.AppRouterViewFactoryPrototype
import kt.app.startup.AppStartupFactoryPrototype
import kt.app.startup.AppStartupMiddlewareFactoryPrototype
import kt.lib.api.authInsecureClient.ApiAuthInsecureClient
import kt.lib.api.authInsecureClient.ApiAuthInsecureFactoryPrototype
import kt.lib.api.authMainClient.ApiMainClient
import kt.lib.api.authMainClient.ApiMainFactoryPrototype
import kt.lib.api.authSecureClient.ApiAuthSecureClient
import kt.lib.api.authSecureClient.ApiAuthSecureFactoryPrototype
import kt.lib.api.userAgent.UserAgent
import kt.lib.api.userAgent.UserAgentFactoryPrototype
import kt.repo.RepoFactoryPrototype
import kt.repo.RepoInUse
import kt.repo.RepoPrepare

/**
 * With thirteen interfaces on one object, AppRootFactory can be passed wherever any of these
 * prototypes is expected, and every caller sees the same stored instances.
 */
object AppRootFactory :
  AppStoreFactoryPrototype,
  AppActivityContainerPrototype,
  AppContextContainerPrototype,
  AppRouterFactoryPrototype,
  AppRouterViewFactoryPrototype,
  LocalUserFactoryPrototype,
  AppStartupFactoryPrototype,
  AppStartupMiddlewareFactoryPrototype,
  RepoFactoryPrototype,
  ApiAuthInsecureFactoryPrototype,
  ApiAuthSecureFactoryPrototype,
  ApiMainFactoryPrototype,
  UserAgentFactoryPrototype {
  /**
   * Each override satisfies an abstract var from one of the interfaces. Because each slot is
   * nullable and initialised to null, it reads as null until something assigns it, and an assigned
   * value stays for as long as the object lives.
   */
  override var appActivityContainerPrototypeSingleton: AppActivityContainer? = null
  override var appContextContainerPrototypeSingleton: AppContextContainer? = null
  override var appStoreFactoryPrototypeSingleton: AppStore? = null
  override var appRouterFactoryPrototypeSingleton: AppRouter? = null
  /**
   * The eleven middleware slots, from here down to the tracking control one, follow the same rule:
   * each holds at most one instance, and any later assignment replaces it.
   */
  override var bootMiddlewareSingleton: BootMiddleware? = null
  override var emergencyMiddlewareSingleton: EmergencyMiddleware? = null
  override var localUserFactoryPrototypeSingleton: LocalUser? = null
  override var locationProviderMiddlewareSingleton: LocationProviderMiddleware? = null
  override var locationStorageMiddlewareSingleton: LocationStorageMiddleware? = null
  override var locationUploadMiddlewareSingleton: LocationUploadMiddleware? = null
  override var pinCodeTimerMiddlewareSingleton: PinCodeTimerMiddleware? = null
  override var preferencesSyncMiddlewareSingleton: PreferencesSyncMiddleware? = null
  override var pushTokenProviderMiddlewareSingleton: PushTokenProviderMiddleware? = null
  override var pushTokenUploadMiddlewareSingleton: PushTokenUploadMiddleware? = null
  override var trackingControlMiddlewareSingleton: TrackingControlMiddleware? = null
  /**
   * The three API client slots and the user agent slot are independent of each other, and this
   * object imposes no order on when they are filled.
   */
  override var apiAuthInsecureFactoryPrototypeSingleton: ApiAuthInsecureClient? = null
  override var apiAuthSecureFactoryPrototypeSingleton: ApiAuthSecureClient? = null
  override var apiMainFactoryPrototypeSingleton: ApiMainClient? = null
  override var userAgentFactoryPrototypeSingleton: UserAgent? = null
  /**
   * The two repository slots are stored separately, so filling RepoInUse leaves RepoPrepare null,
   * and the reverse.
   */
  override var repoInUseFactoryPrototypeSingleton: RepoInUse? = null
  override var repoPrepareFactoryPrototypeSingleton: RepoPrepare? = null
}
