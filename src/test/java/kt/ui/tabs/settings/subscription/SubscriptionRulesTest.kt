/*
 * Walks the unsubscribe flow of the subscription screen in one test. Unsubscribe only opens a
 * confirmation, Cancel restores the idle model exactly, and Ok blocks and emits
 * DeleteSubscription. A delete answer of type RADARLIGHT leads to the Unsubscribed effect, which
 * the router turns into the offer. A loaded subscription unblocks the screen and is stored as is.
 */
package kt.ui.tabs.settings.subscription

import io.reactivex.Observable
import kt.R
import kt.api.model.Subscription
import kt.api.model.SubscriptionType
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert
import org.junit.Assert.assertEquals
import org.junit.Test

class SubscriptionRulesTest {

    @Test
    fun unsubscribeAsksFirstAndALightPlanLeadsToTheOffer() {
        val plus = Subscription(SubscriptionType.RADARPLUS, null, "", 7)
        val idle = Model(state = State.Idle, subscription = plus)

        val (confirm, none) = SubscriptionImpl.actionReducer(Action.Unsubscribe, idle, emptyList())
        assertEquals(State.Confirm, confirm.state)
        assertEquals(emptyList<Effect>(), none)
        assertEquals(
            RxAlert.Buttons.OkAndCancel(Text.FromRes(R.string.subscription_confirm_dialog_ok), Text.FromRes(R.string.subscription_confirm_dialog_cancel)),
            SubscriptionImpl.modelToViewModel(confirm).dialog!!.buttons
        )

        assertEquals(idle to emptyList<Effect>(), SubscriptionImpl.actionReducer(Action.DialogCancel, confirm, emptyList()))
        // Ok on an error dialog starts nothing.
        assertEquals(emptyList<Effect>(), SubscriptionImpl.actionReducer(Action.DialogOk, idle.copy(state = State.Error), emptyList()).second)

        val (deleting, delete) = SubscriptionImpl.actionReducer(Action.DialogOk, confirm, emptyList())
        assertEquals(Processing.Blocking, deleting.processing)
        assertEquals(listOf(Effect.DeleteSubscription), delete)

        var offers = 0
        val interactor = Interactor(
            getSubscription = { Observable.just(Success(plus)) },
            deleteSubscription = { Observable.just(Success(plus.copy(subscriptionType = SubscriptionType.RADARLIGHT))) }
        )
        val router = Router(back = {}, unsubscribed = { offers++ }, tabBarNavigate = {})
        val product = SubscriptionImpl.effectCreator(Effect.DeleteSubscription, router, interactor).blockingFirst()
        val (_, unsubscribed) = SubscriptionImpl.productReducer(product, deleting, delete)
        assertEquals(listOf(Effect.Unsubscribed), unsubscribed)
        // Running Unsubscribed calls the router's unsubscribed lambda once.
        SubscriptionImpl.effectCreator(Effect.Unsubscribed, router, interactor).subscribe()
        assertEquals(1, offers)

        val loaded = SubscriptionImpl.productReducer(Product.Subscription(Success(plus)), Model(processing = Processing.Blocking), emptyList())
        // Model takes state, processing and subscription in that order.
        assertEquals(Model(State.Idle, Processing.None, plus) to emptyList<Effect>(), loaded)
    }
}
