/*
 * Pairs an optional alert dialog model with the current screen State.
 */
package kt.ui.onboardingOffer

import kt.ui.widgets.RxAlert

data class ViewModel(
  val dialog: RxAlert.Model?,
  val state: State
)
