/*
 * Holds the reducer and effect logic for the entrance screen. Start yields ToInUse, and the
 * handler for ToInUse updates the store and then calls the router.
 */
package kt.ui.entrance

import io.reactivex.Observable

object EntranceImpl {
    val initialModel = Model

    fun modelToViewModel(model: Model): ViewModel = ViewModel

    fun actionReducer(
        action: Action,
        model: Model,
        effects: List<Effect>
    ): Pair<Model, List<Effect>> = when (action) {
        // The model stays unchanged, and the incoming effects list is replaced rather than
        // appended to.
        Action.Start -> model to listOf(Effect.ToInUse)
    }

    fun productReducer(
        product: Product,
        model: Model,
        effects: List<Effect>
    ): Pair<Model, List<Effect>> = model to listOf()

    fun effectCreator(
        effect: Effect,
        router: () -> Unit,
        interactor: Interactor
    ): Observable<Product> = when (effect) {
        Effect.ToInUse -> {
            interactor.toInUse()
            router()
            // never() emits no Product, so productReducer is never reached from this effect.
            Observable.never<Product>()
        }
    }
}
