/*
 * Pure logic of the update-required screen: the dialog starts hidden, Start sets showDialog so the
 * view model carries an OK-only alert, and DialogOk hides it again while emitting OpenStore. That
 * effect opens the store and reports back a Product that changes nothing.
 */
package kt.ui.updateRequired

import io.reactivex.Observable

import kotlin.Pair

import kt.R
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

object UpdateRequiredImpl {

	val initialModel: Model =
		Model(
			showDialog = false
		)

	fun modelToViewModel(model: Model): ViewModel =
		ViewModel(
			dialog = when {
				model.showDialog -> RxAlert.Model(
					message = Text.FromRes(R.string.update_required_message),
					title = Text.FromRes(R.string.update_required_title),
					buttons = RxAlert.Buttons.Ok(
						okTitle = Text.FromRes(R.string.update_required_button)
					)
				)
				else -> null
			}
		)

	fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> = when(action) {
		is Action.Start -> model.copy(showDialog = true) to emptyList()
		Action.DialogOk -> model.copy(showDialog = false) to listOf(Effect.OpenStore)
	}

	fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> = when(product) {
		Product.OpenStore -> model to emptyList()
	}

	/**
	 * Opens the store synchronously, before returning an observable of a single OpenStore product.
	 */
	fun effectCreator(effect: Effect, router: Router, interactor: Interactor): Observable<Product> = when(effect) {
		Effect.OpenStore -> {
			// invokes the side effect directly
			interactor.openStore()
			Observable.just(Product.OpenStore)
		}
	}
}
