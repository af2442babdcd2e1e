/*
 * Declares how an AppStartup is obtained: as an extension on its companion.
 */
package kt.app.startup

interface AppStartupFactory {
    fun AppStartup.Companion.instance(): AppStartup
}
