/*
 * Builds the AppScope implementation that App uses. The anonymous object implements AppScope and
 * forwards each of its eleven factory interfaces to AppRootFactory by Kotlin class delegation, so
 * every instance() lookup is answered there. The object adds no members of its own. JvmName fixes
 * the Java class name of this file's top-level functions as AppScopeKt.
 */
@file:JvmName("AppScopeKt")

package kt.app

import kt.app.appActivity.AppActivityContainerFactory
import kt.app.appContext.AppContextContainerFactory
import kt.app.middleware.boot.BootMiddlewareFactory
import kt.app.middleware.pinCodeTimerMiddleware.PinCodeTimerMiddlewareFactory
import kt.app.middleware.pushtoken.provider.PushTokenProviderMiddlewareFactory
import kt.app.middleware.pushtoken.upload.PushTokenUploadMiddlewareFactory
import kt.app.model.persistence.LocalUserFactory
import kt.app.router.AppRouterFactory
import kt.app.startup.AppStartupFactory
import kt.lib.api.userAgent.UserAgentFactory

/**
 * Each call returns a new object; App calls it once, through its lazy scope.
 */
internal fun AppScope.Companion.create(): AppScope {
    return object : AppScope
        , AppRouterFactory by AppRootFactory
        , AppActivityContainerFactory by AppRootFactory
        , AppContextContainerFactory by AppRootFactory
        , BootMiddlewareFactory by AppRootFactory
        , LocalUserFactory by AppRootFactory
        , AppStoreFactory by AppRootFactory
        , AppStartupFactory by AppRootFactory
        , UserAgentFactory by AppRootFactory
        , PushTokenProviderMiddlewareFactory by AppRootFactory
        , PinCodeTimerMiddlewareFactory by AppRootFactory
        , PushTokenUploadMiddlewareFactory by AppRootFactory
    {

    }
}
