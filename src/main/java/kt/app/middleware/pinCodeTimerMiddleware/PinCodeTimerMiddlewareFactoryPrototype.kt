/*
 * Lazily builds and caches the pin-code timer middleware. Its interactor is wired to the app store
 * and router, and it is given a Router that dispatches a back action.
 */
package kt.app.middleware.pinCodeTimerMiddleware

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory

/**
 * Прототип фабрики [PinCodeTimerMiddlewareFactory]
 */
interface PinCodeTimerMiddlewareFactoryPrototype :
    PinCodeTimerMiddlewareFactory,
    AppStoreFactory,
    AppRouterFactory {
    /**
     * Стандартная реализация синглтона для [PinCodeTimerMiddleware].
     */
    var pinCodeTimerMiddlewareSingleton: PinCodeTimerMiddleware?

    override fun PinCodeTimerMiddleware.Companion.instance(): PinCodeTimerMiddleware {
        return pinCodeTimerMiddlewareSingleton ?: kotlin.run {
            val interactor = provideInteractor(
                store = AppStore.instance().value,
                router = AppRouter.instance()
            )
            // Each time this lambda runs, it looks up AppRouter.instance() again before
            // dispatching Back.
            val router = Router {
                AppRouter.instance().value.dispatch(AppRouter.Action.Back)
            }
            create(interactor, router).also {
                // Stored so that later calls skip rebuilding the interactor and router.
                pinCodeTimerMiddlewareSingleton = it
            }
        }
    }
}
