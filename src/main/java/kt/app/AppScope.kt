/*
 * Declares the application scope as one interface that extends every factory interface, so a
 * single AppScope value offers each component's instance() accessor.
 */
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

interface AppScope : AppRouterFactory
    , AppActivityContainerFactory
    , AppContextContainerFactory
    , LocalUserFactory
    , AppStoreFactory
    , AppStartupFactory
    , UserAgentFactory
    , PinCodeTimerMiddlewareFactory
    , PushTokenProviderMiddlewareFactory
    , PushTokenUploadMiddlewareFactory
    , BootMiddlewareFactory
{
    // The empty companion gives extension functions such as create() a receiver to attach to.
    companion object
}
