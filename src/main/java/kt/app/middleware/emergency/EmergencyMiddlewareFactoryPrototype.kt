/*
 * Supplies a lazily built, cached EmergencyMiddleware whose interactor forwards emergencies to the
 * app router; the implementing class must hold the singleton field.
 */
package kt.app.middleware.emergency

import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory

interface EmergencyMiddlewareFactoryPrototype :
    EmergencyMiddlewareFactory,
    AppRouterFactory {
    /**
     * Стандартная реализация синглтона [EmergencyMiddleware].
     */
    var emergencyMiddlewareSingleton: EmergencyMiddleware?

    override fun EmergencyMiddleware.Companion.instance(): EmergencyMiddleware =
        emergencyMiddlewareSingleton ?: kotlin.run {
            val interactor = provideInteractor(AppRouter.instance())
            create(interactor).also {
                // Stored so that later calls return this middleware instead of building another.
                emergencyMiddlewareSingleton = it
            }
        }
}
