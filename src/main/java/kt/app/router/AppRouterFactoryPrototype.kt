/*
 * By default creates one AppRouter the first time it is asked for, keeps it in the implementer's
 * property and returns it from then on.
 */
package kt.app.router

interface AppRouterFactoryPrototype: AppRouterFactory, AppRouterViewFactory {

    var appRouterFactoryPrototypeSingleton: AppRouter?

    override fun AppRouter.Companion.instance(): AppRouter {
        if (appRouterFactoryPrototypeSingleton === null) {
            // The implementer is also an AppRouterViewFactory, so it serves as the view factory.
            appRouterFactoryPrototypeSingleton = AppRouter.create(this@AppRouterFactoryPrototype)
        }
        return appRouterFactoryPrototypeSingleton !!
    }

}
