/*
 * Declares a companion extension that builds the about screen's view controller.
 */
package kt.ui.tabs.more.about

import kt.app.router.AppViewController

interface AboutFactory {
    fun AboutView.Companion.instance(): AppViewController
}
