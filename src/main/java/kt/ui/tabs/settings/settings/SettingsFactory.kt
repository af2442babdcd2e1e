/*
 * Member extension on SettingsView's companion, callable only where an implementation is in scope,
 * returning an AppViewController.
 */
package kt.ui.tabs.settings.settings

import kt.app.router.AppViewController

interface SettingsFactory {
    fun SettingsView.Companion.instance(): AppViewController
}
