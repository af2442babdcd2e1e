/*
 * Holds the auto-login screen's logic as reducer and effect functions. Start clears the token, and
 * only then does the login call run. A successful login fills the model, which makes a confirm
 * dialog appear. OK writes the credentials and then exits, while Cancel or a failed login exits
 * right away.
 */
package kt.ui.loginAuto

import io.reactivex.Observable
import kt.R
import kt.api.client.ApiException
import kt.lib.either.Either
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.format.toMsisdn
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

@Suppress("RemoveCurlyBracesFromTemplate")
object LoginAutoImpl {
    val initialModel: Model = Model()

    fun modelToViewModel(model: Model) = ViewModel(
            dialog = when {
                // The dialog stays hidden until both fields are set; the msisdn is shown formatted
                // by toMsisdn, or as plain digits if that returns null.
                model.msisdn == null || model.authToken == null -> null
                else -> RxAlert.Model(
                        message = Text.FromResWithFormat(R.string.login_auto_dialog_body,
                                listOf(model.msisdn.toMsisdn()
                                        ?: model.msisdn.toString())),
                        title = Text.FromRes(R.string.login_auto_dialog_title),
                        buttons = RxAlert.Buttons.OkAndCancel(
                                okTitle = Text.FromRes(R.string.login_auto_dialog_button_ok),
                                cancelTitle = Text.FromRes(R.string.login_auto_dialog_button_cancel)))
            })

    /**
     * The effects argument is not read. Every action keeps the model unchanged and asks for
     * exactly one effect.
     */
    fun actionReducer(action: Action,
                      model: Model,
                      effects: List<Effect>) = when (action) {
        is Action.Start -> model to listOf(Effect.ClearAuthToken)
        is Action.Exit -> model to listOf(Effect.Exit)
        is Action.DialogOk -> model to listOf(Effect.WriteAuth(model.msisdn!!, model.authToken!!))
        is Action.DialogCancel -> model to listOf(Effect.Exit)
    }

    fun productReducer(product: Product,
                       model: Model,
                       effects: List<Effect>) = when (product) {
        is Product.ClearAuthToken -> model to listOf(Effect.LoginAuto)
        is Product.LoginAuto -> when (product.result) {
            is Success -> {
                val (msisdn, authToken) = product.result.value
                // No effect follows, so nothing happens until the user answers the dialog that the
                // filled model now produces.
                model.copy(msisdn = msisdn, authToken = authToken) to emptyList<Effect>()
            }
            is Failure -> model to listOf(Effect.Exit)
        }
        is Product.WriteAuth -> model to listOf(Effect.Exit)
    }

    fun effectCreator(effect: Effect,
                      doneRoute: () -> Unit,
                      interactor: Interactor): Observable<Product> = when (effect) {
        is Effect.Exit -> {
            // Exit calls the route callback and emits no product; never() neither completes nor
            // errors.
            doneRoute()
            Observable.never<Product>()
        }
        is Effect.ClearAuthToken -> {
            // clearAuthToken and writeAuth run right when effectCreator is called, not when its
            // Observable is subscribed.
            interactor.clearAuthToken()
            Observable.just(Product.ClearAuthToken)
        }
        is Effect.WriteAuth -> {
            interactor.writeAuth(effect.msisdn, effect.authToken)
            Observable.just(Product.WriteAuth)
        }
        is Effect.LoginAuto -> interactor.loginAuto()
                .map { Product.LoginAuto(it) }
    }
}
