/*
 * Pure reducers and effect handling for the landing screen: Start keeps the model and yields Exit,
 * products leave model and effects unchanged, and Exit waits one second, switches to the main
 * thread, then calls the done route.
 */
package kt.ui.landing

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object LandingImpl {
    val initialModel = Model

    fun modelToViewModel(model: Model) = ViewModel

    /**
     * The incoming effects list is dropped, so Start always yields exactly one Exit.
     */
    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> = when (action) {
        is Action.Start -> Pair(model, listOf(Effect.Exit))
    }

    fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
            Pair(model, effects)

    fun effectCreator(effect: Effect, doneRoute: () -> Unit, interactor: Unit) = when (effect) {
        is Effect.Exit -> Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).flatMap {
            doneRoute()
            // the route takes over, so this stream never emits a product
            Observable.never<Product>()
        }
    }

}
