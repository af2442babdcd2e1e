/*
 * Immutable screen snapshot in which every field except state is nullable.
 */
package kt.ui.loginCode

import kt.api.client.Code

data class ViewModel(
    val msisdn: Long?,
    val code: Code?,
    val timer: Long?,
    val state: State
)
