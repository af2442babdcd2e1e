package kt.ui.tabs.settings.subscription

import kt.api.model.Subscription
import kt.ui.widgets.RxAlert

/**
 * As built by modelToViewModel, dialog is non-null only in the Error and Confirm states.
 */
data class ViewModel(
  val state: State,
  val processing: Processing,
  val dialog: RxAlert.Model?, // null is no need to show alert
  val subscription: Subscription?
)
