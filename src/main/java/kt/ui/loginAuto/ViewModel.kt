/*
 * A non-null dialog makes render open an RxAlert; null requests none.
 */
package kt.ui.loginAuto

import kt.ui.widgets.RxAlert

data class ViewModel(
  val dialog: RxAlert.Model? = null
)
