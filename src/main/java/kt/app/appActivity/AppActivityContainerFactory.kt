/*
 * Declares how the shared AppActivityContainer is obtained, as an extension on its companion.
 */
package kt.app.appActivity

interface AppActivityContainerFactory {
    fun AppActivityContainer.Companion.instance(): AppActivityContainer
}
