/*
 * Holds the feedback screen's pure logic. actionReducer turns Actions into Model changes and
 * Effects, and effectCreator carries out those Effects through Router and Interactor.
 * productReducer folds the send result back into the Model, and modelToViewModel renders the
 * Model, including an error alert.
 */
package kt.ui.tabs.more.feedback

import io.reactivex.Observable
import kt.R
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

internal object FeedbackImpl {

    fun modelToViewModel(model: Model): ViewModel =
        ViewModel(
            state = model.state,
            processing = model.processing,
            email = model.email,
            body = model.body,
            subject = model.subject,
            dialog = when {
                model.state is State.Error -> {
                    // A non-Identified exception yields a null status and falls to the generic
                    // message, as does any unlisted status.
                    val message = when ((model.state.apiException as? ApiException.Identified)?.status) {
                        ResponseStatus.WRONG_EMAIL -> Text.FromRes(R.string.api_error_wrong_email)
                        ResponseStatus.TOO_MANY_REQUESTS -> Text.FromRes(R.string.api_error_too_many_requests)
                        else -> Text.FromRes(R.string.common_message_error)
                    }
                    RxAlert.Model(
                        message = message,
                        title = Text.FromRes(R.string.common_title_error_alert),
                        buttons = RxAlert.Buttons.Ok(
                            okTitle = Text.FromRes(R.string.common_continue)
                        )
                    )
                }
                else -> null
            }
        )

    fun actionReducer(
        action: Action,
        model: Model,
        effects: List<Effect>
    ): Pair<Model, List<Effect>> =
        when (action) {
            // Start only resets processing to None; email, body, subject and state are kept as
            // they are.
            Action.Start -> model.copy(processing = Processing.None) to listOf()
            Action.Back -> model to listOf(Effect.Back)
            is Action.InputEmail -> model.copy(email = action.text) to listOf()
            is Action.InputSubject -> model.copy(subject = action.subject) to listOf()
            is Action.InputBody -> model.copy(body = action.text) to listOf()
            // Returning to Idle makes modelToViewModel produce a null dialog, which closes the
            // alert.
            Action.DialogOk -> model.copy(state = State.Idle) to listOf()
            is Action.TabBarNavigate -> model to listOf(Effect.TabBarNavigate(action.tab))
            // Apply needs email, body and subject all set, because a null in any of them throws
            // here. Processing stays Blocking until productReducer sees a failure.
            Action.Apply ->
                model.copy(processing = Processing.Blocking) to listOf(
                    Effect.Apply(
                        email = model.email!!,
                        body = model.body!!,
                        subject = model.subject!!
                    )
                )
        }

    /**
     * On success the screen closes through Effect.Back with processing left Blocking. On failure
     * processing is released and the exception is kept in State.Error, which makes
     * modelToViewModel show the alert.
     */
    fun productReducer(
        product: Product,
        model: Model,
        effects: List<Effect>
    ): Pair<Model, List<Effect>> =
        when (product) {
            is Product.Apply ->
                when (product.result) {
                    is Success -> model to listOf(Effect.Back)
                    is Failure ->
                        model.copy(
                            processing = Processing.None,
                            state = State.Error(apiException = product.result.value)
                        ) to listOf()
                }
        }

    fun effectCreator(
        effect: Effect,
        router: Router,
        interactor: Interactor
    ): Observable<Product> =
        when (effect) {
            // Navigation effects call the router at once and return never(), so they emit no
            // Product and never complete.
            Effect.Back -> {
                router.back()
                Observable.never<Product>()
            }
            is Effect.Apply -> {
                // Each result that sendFeedback emits becomes a Product.Apply for productReducer.
                interactor.sendFeedback(effect.email, effect.body, effect.subject)
                    .map { Product.Apply(it) }
            }
            is Effect.TabBarNavigate -> {
                router.tabBarNavigate(effect.tab)
                Observable.never<Product>()
            }
        }
}
