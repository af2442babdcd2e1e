/*
 * Render input: a null msisdn keeps the title, and each non-null dialog model opens a dialog.
 */
package kt.ui.pinCode.setup

import kt.ui.widgets.RxAlert

data class ViewModel(
        val msisdn: Long?,
        val state: State,
        val code: String,
        val codeConfirm: String,
        val dialogError: RxAlert.Model?,
        val dialogBiometry: RxAlert.Model?)
