/*
 * Holds the about screen's state logic: actionReducer turns Back, Onboarding and TabBarNavigate
 * actions into matching effects without touching the model, and effectCreator performs each one
 * through the Router.
 */
package kt.ui.tabs.more.about

import io.reactivex.Observable

object AboutImpl {
	/**
	 * Ignores the model, since both Model and ViewModel are stateless objects.
	 */
	fun modelToViewModel(model: Model): ViewModel {
		return ViewModel
	}
	
	// Each action replaces the pending effects rather than appending to them
	fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> = when (action) {
		is Action.Start -> when (model) {
			else -> model to emptyList()
		}
		is Action.Back -> when (model) {
			else -> model to listOf(Effect.Back)
		}
		is Action.Onboarding -> when (model) {
			else -> model to listOf(Effect.Onboarding)
		}
		is Action.TabBarNavigate -> when (model) {
			else -> model to listOf(Effect.TabBarNavigate(action.tab))
		}
	}
	
	/**
	 * Returns the model and pending effects unchanged for any product.
	 */
	fun productReducer(product: Product, model: Model, effects: List<Effect>) = model to effects
	
	fun effectCreator(effect: Effect, router: Router, interactor: Unit): Observable<Product> {
		return when (effect) {
			is Effect.Back -> {
				router.back()
				// Observable.never neither emits nor completes, so this effect never feeds a
				// Product back into productReducer.
				Observable.never<Product>()
			}
			is Effect.Onboarding -> {
				router.onboarding()
				Observable.never<Product>()
			}
			is Effect.TabBarNavigate -> {
				router.tabBarNavigate(effect.tab)
				Observable.never<Product>()
			}
		}
	}
}
