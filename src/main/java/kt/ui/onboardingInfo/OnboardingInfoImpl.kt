/*
 * Reducer logic for the onboarding screen, whose model never changes; only the Exit effect does
 * work.
 */
package kt.ui.onboardingInfo

import io.reactivex.Observable

object OnboardingInfoImpl {
    val initialModel: Model = Model
    fun modelToViewModel(model: Model): ViewModel = ViewModel
    /**
     * Incoming effects are ignored: Start yields none, and Exit yields exactly one Exit.
     */
    fun actionReducer(action: Action, model: Model, effects: List<Effect>) = when (action) {
        Action.Start -> model to emptyList<Effect>()
        Action.Exit -> model to listOf(Effect.Exit)
    }
    fun productReducer(product: Product, model: Model, effects: List<Effect>) = model to effects
    fun effectCreator(
        effect: Effect,
        doneRoute: () -> Unit,
        interactor: Interactor
    ) = when (effect) {
        Effect.Exit -> {
            // Records onboarding as passed before routing away; the returned stream never emits,
            // so productReducer is never reached.
            interactor.writeOnboardingPassed()
            doneRoute()
            Observable.never<Product>()
        }
    }
}
