/*
 * Holds the pure logic of the watcher edit screen. Actions and async products are reduced into a
 * new Model plus effects. Effects become interactor calls or navigation, and the Model is mapped
 * to a ViewModel. Apply, or a confirmed Delete, sets blocking processing and emits an effect whose
 * result returns as a product. A failure clears processing and sets an error state, which becomes
 * an alert.
 */
package kt.ui.tabs.more.watcherEdit

import io.reactivex.Observable

import kt.R
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

internal object WatcherEditImpl {

    /**
     * The dialog depends only on state: Error gives a one-button alert, Confirm gives the delete
     * confirmation with OK and Cancel, and any other state gives no dialog.
     */
    fun modelToViewModel(model: Model): ViewModel =
        ViewModel(
            state = model.state,
            processing = model.processing,
            watcher = model.watcher,
            editedName = model.editedName,
            editedAvatarPath = model.editedAvatarPath,
            dialog = when (val state = model.state) {
                is State.Error -> {
                    // Only an identified API exception carries a status; any other exception, or
                    // an unlisted status, falls back to the generic error message.
                    val message = when ((state.apiException as? ApiException.Identified)?.status) {
                        ResponseStatus.WRONG_VIEW -> Text.FromRes(R.string.api_error_wrong_view)
                        ResponseStatus.NAME_IS_TOO_LONG -> Text.FromRes(R.string.api_error_name_is_too_long)
                        ResponseStatus.NAME_IS_BUSY -> Text.FromRes(R.string.api_error_name_is_busy)
                        ResponseStatus.UNEXPECTED_MSISDN -> Text.FromRes(R.string.api_error_unexpected_msisdn_watcher_edit)
                        else -> Text.FromRes(R.string.common_message_error)
                    }

                    val title = Text.FromRes(R.string.common_title_error_alert)
                    val button = RxAlert.Buttons.Ok(Text.FromRes(R.string.common_continue))

                    RxAlert.Model(message, title, button)
                }
                is State.Confirm -> {
                    val message = Text.FromRes(R.string.watcher_edit_delete_dialog_message)
                    val title = Text.FromRes(R.string.watcher_edit_delete_dialog_title)
                    val buttons = RxAlert.Buttons.OkAndCancel(
                        Text.FromRes(R.string.watcher_edit_delete_dialog_ok),
                        Text.FromRes(R.string.watcher_edit_delete_dialog_cancel)
                    )

                    RxAlert.Model(message, title, buttons)
                }
                else -> null
            }
        )

    fun actionReducer(action: Action, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (action) {
            is Action.Start -> {
                model to emptyList()
            }
            is Action.Apply -> {
                // Blocking processing stays set until a product arrives; a success does not clear
                // it because the screen navigates back.
                val nextModel = model.copy(processing = Processing.Blocking)

                val msisdn = model.watcher.msisdn
                // An unedited name falls back to the watcher's current name, then to an empty
                // string when both are null.
                val name = (model.editedName ?: model.watcher.name) ?: ""
                // A null avatar path makes the interactor skip the avatar upload.
                val avatarPath = model.editedAvatarPath

                nextModel to listOf(Effect.Apply(msisdn, name, avatarPath))
            }
            is Action.Delete -> {
                // Delete only opens the confirmation dialog; the removal itself waits for
                // DialogOk.
                model.copy(state = State.Confirm) to emptyList()
            }
            is Action.TabBarNavigate -> {
                model to listOf(Effect.TabBarNavigate(action.tab))
            }
            is Action.DialogOk -> {
                // The same OK action closes both dialogs. In Confirm it starts the deletion:
                // Confirm followed by DialogOk gives Idle, Blocking and Effect.Delete(msisdn). In
                // Error it only returns to Idle.
                if (model.state == State.Confirm) {
                    val nextModel = model.copy(
                        state = State.Idle,
                        processing = Processing.Blocking
                    )

                    val msisdn = model.watcher.msisdn

                    nextModel to listOf(Effect.Delete(msisdn))
                } else {
                    model.copy(state = State.Idle) to emptyList()
                }
            }
            is Action.DialogCancel -> {
                model.copy(state = State.Idle) to emptyList()
            }
            is Action.EditName -> {
                // Edits only update the model, and the incoming effects list is returned as it
                // came.
                model.copy(editedName = action.name) to effects
            }
            is Action.EditAvatar -> {
                model.copy(editedAvatarPath = action.avatarFilePath) to effects
            }
            is Action.Back -> {
                model to listOf(Effect.Back)
            }
        }

    fun productReducer(product: Product, model: Model, effects: List<Effect>): Pair<Model, List<Effect>> =
        when (product) {
            is Product.Apply -> {
                // On success the screen navigates back. On failure the edits are kept, the screen
                // is unblocked, and the exception is stored so that an error alert shows.
                when (product.result) {
                    is Success -> model to listOf(Effect.Back)
                    is Failure -> model.copy(
                        state = State.Error(product.result.value),
                        processing = Processing.None
                    ) to emptyList()
                }
            }
            is Product.Delete -> {
                // Handled like Apply: back on success, error alert and unblocked screen on
                // failure.
                when (product.result) {
                    is Success -> model to listOf(Effect.Back)
                    is Failure -> model.copy(
                        state = State.Error(product.result.value),
                        processing = Processing.None
                    ) to emptyList()
                }
            }
        }

    fun effectCreator(effect: Effect, router: Router, interactor: Interactor): Observable<Product> =
        when (effect) {
            is Effect.Apply -> {
                interactor.applyChanges(effect.msisdn, effect.name, effect.avatar)
                    .map { Product.Apply(it) }
            }
            is Effect.Delete -> {
                interactor.removeWatcher(effect.msisdn)
                    .map { Product.Delete(it) }
            }
            is Effect.Back -> {
                // Navigation runs while the effect is created, and a never-completing stream is
                // returned because no product follows.
                router.back()
                Observable.never<Product>()
            }
            is Effect.TabBarNavigate -> {
                router.tabBarNavigate(effect.tab)
                Observable.never<Product>()
            }
        }
}
