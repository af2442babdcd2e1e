/*
 * Declares an extension on SubscriptionView's companion that builds its AppViewController.
 */
package kt.ui.tabs.settings.subscription

import kt.app.router.AppViewController

interface SubscriptionFactory {
    fun SubscriptionView.Companion.instance(): AppViewController
}
