/*
 * Runs the subscription settings screen as a redux-style loop. actionReducer turns user actions
 * into a new Model plus effects. effectCreator carries out each effect through the router or the
 * interactor and emits Products, which productReducer folds back into the Model. modelToViewModel
 * then derives what the view shows, including any alert.
 */
package kt.ui.tabs.settings.subscription

import io.reactivex.Observable
import kt.R
import kt.api.model.SubscriptionType
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert

object SubscriptionImpl {
  /**
   * The dialog depends on state alone: Error gets a one-button alert, Confirm gets an OK/Cancel
   * alert, and any other state gives null, so no alert is shown.
   */
  fun modelToViewModel(model: Model) = ViewModel(
    state = model.state,
    processing = model.processing,
    dialog = when (model.state) {
      is State.Error -> RxAlert.Model(
        title = Text.FromRes(R.string.common_title_error_alert),
        message = Text.FromRes(R.string.common_message_error),
        buttons = RxAlert.Buttons.Ok(Text.FromRes(R.string.common_continue))
      )
      is State.Confirm -> RxAlert.Model(
        title = Text.FromRes(R.string.subscription_confirm_dialog_title),
        message = Text.FromRes(R.string.subscription_confirm_dialog_message),
        buttons = RxAlert.Buttons.OkAndCancel(
          okTitle = Text.FromRes(R.string.subscription_confirm_dialog_ok),
          cancelTitle = Text.FromRes(R.string.subscription_confirm_dialog_cancel)
        )
      )
      else -> null
    },
    subscription = model.subscription
  )

  /**
   * Start always fetches; only the first load from State.Initial blocks. Unsubscribe merely opens
   * the confirmation, and deletion starts on DialogOk only while in State.Confirm.
   */
  fun actionReducer(action: Action, model: Model, effects: List<Effect>) = when (action) {
    is Action.Start -> when (model.state) {
      // initial blocking loading
      is State.Initial -> model.copy(processing = Processing.Blocking) to listOf(Effect.GetSubscription)
      // reload if it is already loaded
      else -> model.copy(processing = Processing.Refreshing) to listOf(Effect.GetSubscription)
    }
    is Action.Refresh ->
      model.copy(processing = Processing.Refreshing) to listOf(Effect.GetSubscription)
    is Action.Unsubscribe ->
      model.copy(state = State.Confirm) to listOf()
    is Action.Back -> model to listOf(Effect.Back)
    is Action.DialogOk -> when (model.state) {
      is State.Confirm -> model.copy(
        state = State.Idle,
        processing = Processing.Blocking
      ) to listOf(Effect.DeleteSubscription)
      else -> model.copy(state = State.Idle) to listOf()
    }
    is Action.DialogCancel -> model.copy(state = State.Idle) to listOf()
    is Action.TabBarNavigate -> model to listOf(Effect.TabBarNavigate(action.tab))
  }

  /**
   * Fetch and delete results both arrive as Product.Subscription, so the returned subscription
   * type decides the outcome. A failure switches to State.Error, which shows the error alert.
   */
  fun productReducer(product: Product, model: Model, effects: List<Effect>) = when (product) {
    is Product.Subscription -> when (product.result) {
      is Success -> when (product.result.value.subscriptionType) {
        SubscriptionType.RADARPLUS -> model.copy(
          state = State.Idle,
          processing = Processing.None,
          subscription = product.result.value
        ) to listOf()
        // The model is left unchanged here, so processing stays as it was, for example Blocking
        // after a delete.
        SubscriptionType.RADARLIGHT -> model to listOf(Effect.Unsubscribed)
      }
      is Failure -> model.copy(
        state = State.Error,
        processing = Processing.None
      ) to listOf()
    }
  }

  /**
   * Router effects run immediately and return Observable.never, which yields no Product and never
   * completes.
   */
  fun effectCreator(effect: Effect, router: Router, interactor: Interactor) = when (effect) {
    is Effect.Back -> {
      router.back()
      Observable.never<Product>()
    }
    is Effect.TabBarNavigate -> {
      router.tabBarNavigate(effect.tab)
      Observable.never<Product>()
    }
    is Effect.GetSubscription -> interactor
      .getSubscription()
      .map<Product> { Product.Subscription(it) }
    is Effect.DeleteSubscription -> interactor
      .deleteSubscription()
      .map<Product> { Product.Subscription(it) }
    is Effect.Unsubscribed -> {
      router.unsubscribed()
      Observable.never<Product>()
    }
  }
}
