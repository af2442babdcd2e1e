/*
 * Holds the pure steps of the target-edit screen's loop. actionReducer turns a user action into a
 * new Model plus Effects. effectCreator runs each Effect either as an interactor call that emits
 * Products or as a router call that emits nothing. productReducer folds those Products back into
 * the Model. modelToViewModel derives what the view shows, including the alert for the Error and
 * Confirm states.
 */
package kt.ui.tabs.main.targetEdit

import io.reactivex.Observable
import kt.R
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

internal object TargetEditImpl {
    /**
     * The dialog comes from state alone: Error gives an OK-only error alert, Confirm gives the
     * OK/Cancel delete prompt, and any other state gives no dialog.
     */
    fun modelToViewModel(model: Model): ViewModel =
        ViewModel(
            state = model.state,
            processing = model.processing,
            target = model.target,
            editedName = model.editedName,
            editedAvatarPath = model.editedAvatarPath,
            dialog = when (model.state) {
                is State.Error -> {
                    // Only an identified ApiException carries a response status; any other
                    // exception yields null, which falls through to the generic error message.
                    val status = when (val it = model.state.apiException) {
                        is ApiException.Identified -> it.status
                        else -> null
                    }
                    RxAlert.Model(
                        message = when (status) {
                            // Four statuses get their own text; for example, NAME_IS_BUSY shows
                            // api_error_name_is_busy, while any other status, including null,
                            // shows common_message_error.
                            ResponseStatus.NAME_IS_BUSY -> Text.FromRes(R.string.api_error_name_is_busy)
                            ResponseStatus.NAME_IS_TOO_LONG -> Text.FromRes(R.string.api_error_name_is_too_long)
                            ResponseStatus.UNEXPECTED_MSISDN -> Text.FromRes(R.string.api_error_unexpected_msisdn)
                            ResponseStatus.WRONG_VIEW -> Text.FromRes(R.string.api_error_wrong_view)
                            else -> Text.FromRes(R.string.common_message_error)
                        },
                        title = Text.FromRes(R.string.common_title_error_alert),
                        buttons = RxAlert.Buttons.Ok(okTitle = Text.FromRes(R.string.common_continue))
                    )
                }
                is State.Confirm -> RxAlert.Model(
                    message = Text.FromRes(R.string.target_edit_delete_dialog_message),
                    title = Text.FromRes(R.string.target_edit_delete_dialog_title),
                    buttons = RxAlert.Buttons.OkAndCancel(
                        okTitle = Text.FromRes(R.string.target_edit_delete_dialog_ok),
                        cancelTitle = Text.FromRes(R.string.target_edit_delete_dialog_cancel)
                    )
                )
                else -> null
            }
        )

    /**
     * Only EditName and EditAvatar pass the incoming effects through; every other action replaces
     * them. Apply sends the edited name, falling back to the target's current name, then to ""; an
     * unedited target with a null name sends "".
     */
    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (action) {
            is Action.Start -> model to emptyList()
            is Action.Apply -> model.copy(processing = Processing.Blocking) to listOf(
                Effect.Apply(
                    msisdn = model.target.msisdn,
                    name = model.editedName ?: (model.target.name ?: ""),
                    avatar = model.editedAvatarPath
                )
            )
            is Action.EditName -> model.copy(editedName = action.name) to effects
            is Action.EditAvatar -> model.copy(editedAvatarPath = action.avatarFilePath) to effects
            is Action.Delete -> model.copy(state = State.Confirm) to emptyList()
            is Action.Back -> model to listOf(Effect.Back)
            is Action.DialogOk -> if (model.state == State.Confirm) {
                // Confirming a delete closes the dialog by returning to Idle, but keeps processing
                // Blocking until the Delete product arrives.
                model.copy(
                    state = State.Idle,
                    processing = Processing.Blocking
                ) to listOf(
                    Effect.Delete(msisdn = model.target.msisdn)
                )
            } else {
                // Here DialogOk only dismisses the error alert; nothing is sent.
                model.copy(state = State.Idle) to emptyList()
            }
            is Action.DialogCancel -> model.copy(state = State.Idle) to emptyList()
            is Action.TabBarNavigate -> model to listOf(Effect.TabBarNavigate(action.tab))
        }

    /**
     * On success, processing stays Blocking and a navigation effect is emitted. On failure,
     * processing is cleared and state moves to Error, so the error alert shows.
     */
    fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (product) {
            is Product.Delete -> when (product.result) {
                is Success -> model to listOf(Effect.TargetDeleted)
                is Failure -> model.copy(
                    processing = Processing.None,
                    state = State.Error(product.result.value)
                ) to emptyList()
            }
            is Product.Apply -> when (product.result) {
                is Success -> model to listOf(Effect.TargetEdited(product.result.value))
                is Failure -> model.copy(
                    processing = Processing.None,
                    state = State.Error(product.result.value)
                ) to emptyList()
            }
        }

    /**
     * Navigation effects call the router as a side effect and return Observable.never(), which
     * emits no Product, so they never feed back into productReducer.
     */
    fun effectCreator(effect: Effect, router: Router, interactor: Interactor): Observable<Product> =
        when (effect) {
            is Effect.Apply ->
                interactor.applyChanges(effect.msisdn, effect.name, effect.avatar).map { Product.Apply(it) }
            is Effect.Delete ->
                interactor.deleteTarget(effect.msisdn).map { Product.Delete(it) }
            is Effect.Back -> {
                router.back()
                Observable.never()
            }
            is Effect.TargetEdited -> {
                router.targetEdited(effect.target)
                Observable.never()
            }
            is Effect.TargetDeleted -> {
                router.targetDeleted()
                Observable.never()
            }
            is Effect.TabBarNavigate -> {
                router.tabBarNavigate(effect.tab)
                Observable.never()
            }
        }
}
