/*
 * Data the update-required screen renders; a null dialog shows nothing.
 */
package kt.ui.updateRequired

import kt.ui.widgets.RxAlert

data class ViewModel(
        val dialog: RxAlert.Model? = null
)
