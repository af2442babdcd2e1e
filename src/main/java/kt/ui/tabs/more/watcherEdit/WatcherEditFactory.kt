/*
 * Declares how a watcher edit screen controller is built for a watcher.
 */
package kt.ui.tabs.more.watcherEdit

import kt.api.model.Watcher
import kt.app.router.AppViewController

interface WatcherEditFactory {
    fun WatcherEditView.Companion.instance(watcher: Watcher): AppViewController
}
