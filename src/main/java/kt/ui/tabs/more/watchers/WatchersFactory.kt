/*
 * Declares an extension that builds the watchers screen as an AppViewController.
 */
package kt.ui.tabs.more.watchers

import kt.app.router.AppViewController

interface WatchersFactory {
    fun WatchersView.Companion.instance(): AppViewController
}
