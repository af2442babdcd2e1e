/*
 * What the view renders: the Model's fields plus an optional RxAlert dialog model.
 */
package kt.ui.tabs.more.feedback

import kt.api.model.Subject
import kt.ui.widgets.RxAlert

data class ViewModel(
    val state: State,
    val processing: Processing,
    val email: String?,
    val body: String?,
    val subject: Subject?,
    val dialog: RxAlert.Model?
)
