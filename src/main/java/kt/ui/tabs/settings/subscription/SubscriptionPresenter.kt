/*
 * Wraps a generic Presenter of Action and ViewModel; its empty companion hosts the create factory.
 */
package kt.ui.tabs.settings.subscription

import kt.lib.redux.Presenter

class SubscriptionPresenter(
  val value: Presenter<Action, ViewModel>
) {
  companion object
}
