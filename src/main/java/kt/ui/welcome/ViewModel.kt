/*
 * What the welcome screen renders; a null dialog means none is shown.
 */
package kt.ui.welcome

import kt.ui.widgets.RxAlert

data class ViewModel(
        val dialog: RxAlert.Model? = null
)
