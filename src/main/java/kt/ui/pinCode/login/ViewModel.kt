/*
 * An immutable snapshot for render, whose equality lets the view skip repeated emissions.
 */
package kt.ui.pinCode.login

import kt.ui.widgets.RxAlert

data class ViewModel(
    val msisdn: Long?,
    val state: State,
    val code: String,
    val isBiometryUsed: Boolean,
    val dialog: RxAlert.Model?
)
