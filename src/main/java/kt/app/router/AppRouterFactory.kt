/*
 * Lets callers obtain an AppRouter through an extension on its companion object.
 */
package kt.app.router

interface AppRouterFactory {

    fun AppRouter.Companion.instance(): AppRouter

}
