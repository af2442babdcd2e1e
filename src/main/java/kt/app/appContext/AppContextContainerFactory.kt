/*
 * Declares how the shared AppContextContainer is obtained, as an extension on its companion.
 */
package kt.app.appContext

interface AppContextContainerFactory {
    fun AppContextContainer.Companion.instance(): AppContextContainer
}
