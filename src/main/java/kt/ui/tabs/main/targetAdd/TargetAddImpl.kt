/*
 * Holds the add-target screen's logic for the generic presenter. actionReducer turns user actions
 * into a new model and the effects to run, effectCreator carries out each effect through the
 * Interactor or the Router and maps the request's result to a Product, and productReducer folds
 * that result back into the model. modelToViewModel derives what the view shows, including an
 * error alert built from State.Error. Processing becomes Blocking when an AddTarget effect is
 * issued, and only a failure or Start sets it back to None.
 */
package kt.ui.tabs.main.targetAdd

import io.reactivex.Observable
import kt.R
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

object TargetAddImpl {
    /**
     * The alert exists only in State.Error, and DialogOk sets Idle, which removes it. For example,
     * an Identified exception with status NAME_IS_BUSY shows api_error_name_is_busy, while any
     * exception that is not Identified gives a null status and the generic common_message_error.
     */
    fun modelToViewModel(model: Model): ViewModel =
        ViewModel(
            editedAvatarPath = model.editedAvatarPath,
            editedMsisdn = model.editedMsisdn,
            editedName = model.editedName,
            processing = model.processing,
            dialog = when (model.state) {
                is State.Error -> RxAlert.Model(
                    message = when ((model.state.apiException as? ApiException.Identified)?.status) {
                        // Only these four statuses get their own message; every other status falls
                        // to else.
                        ResponseStatus.UNEXPECTED_MSISDN -> Text.FromRes(R.string.api_error_unexpected_msisdn)
                        ResponseStatus.NAME_IS_BUSY -> Text.FromRes(R.string.api_error_name_is_busy)
                        ResponseStatus.NAME_IS_TOO_LONG -> Text.FromRes(R.string.api_error_name_is_too_long)
                        ResponseStatus.WRONG_VIEW -> Text.FromRes(R.string.api_error_wrong_view)
                        else -> Text.FromRes(R.string.common_message_error)
                    },
                    title = Text.FromRes(R.string.common_title_error_alert),
                    buttons = RxAlert.Buttons.Ok(Text.FromRes(R.string.common_continue))
                )
                else -> null
            }
        )

    /**
     * The Edit actions pass the running effects through. AddTarget needs a number (the view offers
     * it only for a complete one); an empty name is sent as "". Start stops any processing, since
     * it drops whatever was running.
     */
    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (action) {
            is Action.Start -> model.copy(processing = Processing.None) to emptyList()
            is Action.EditMsisdn -> model.copy(editedMsisdn = action.msisdn) to effects
            is Action.EditName -> model.copy(editedName = action.name) to effects
            is Action.EditAvatar -> model.copy(editedAvatarPath = action.path) to effects
            is Action.AddTarget -> model.editedMsisdn?.let { msisdn ->
                model.copy(processing = Processing.Blocking) to listOf(
                    Effect.AddTarget(msisdn = msisdn, name = model.editedName ?: "", avatar = model.editedAvatarPath)
                )
            } ?: (model to effects)
            is Action.DialogOk -> model.copy(state = State.Idle) to emptyList()
            is Action.Back -> model to listOf(Effect.Back)
            is Action.TabBarNavigate -> model to listOf(Effect.TabBarNavigate(action.tab))
        }

    /**
     * On success the screen stays Blocking, because the routing effect leaves it.
     */
    fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (product) {
            is Product.AddTarget -> when (product.result) {
                is Success -> model to listOf(Effect.TargetAdded(product.result.value))
                is Failure -> model.copy(
                    processing = Processing.None,
                    state = State.Error(product.result.value)
                ) to emptyList()
            }
        }

    /**
     * Only AddTarget yields a Product. The navigation effects call the Router as soon as
     * effectCreator is invoked, before the returned Observable is subscribed.
     */
    fun effectCreator(effect: Effect, router: Router, interactor: Interactor): Observable<Product> =
        when (effect) {
            is Effect.AddTarget ->
                interactor.addTarget(effect.msisdn, effect.name, effect.avatar).map { Product.AddTarget(it) }
            is Effect.Back -> {
                router.back()
                // Navigation yields no product; never() neither emits nor completes.
                Observable.never()
            }
            is Effect.TargetAdded -> {
                router.targetAdded(effect.target)
                Observable.never()
            }
            is Effect.TabBarNavigate -> {
                router.tabBarNavigate(effect.tab)
                Observable.never()
            }
        }
}
