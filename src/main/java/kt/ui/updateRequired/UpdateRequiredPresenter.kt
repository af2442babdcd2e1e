/*
 * Named wrapper around the generic presenter; its companion hosts the create and instance
 * extensions.
 */
package kt.ui.updateRequired

import kt.lib.redux.Presenter

class UpdateRequiredPresenter(
	val value: Presenter<Action, ViewModel>
) {

	companion object
}
