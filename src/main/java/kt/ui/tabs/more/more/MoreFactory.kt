/*
 * Declares an extension on MoreView's companion that implementers use to create an
 * AppViewController.
 */
package kt.ui.tabs.more.more

import kt.app.router.AppViewController

interface MoreFactory {

  fun MoreView.Companion.instance(): AppViewController

}
