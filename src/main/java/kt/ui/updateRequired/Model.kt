/*
 * Screen state; showDialog decides whether modelToViewModel builds the update alert.
 */
package kt.ui.updateRequired

data class Model(
	val showDialog: Boolean = false
)
