/*
 * Tests the two decisions made from a subscription: how the welcome screen routes by subscription
 * type, and how the onboarding offer chooses between subscribing, a blocked balance and its end
 * states. The offer types are imported under Offer aliases because the welcome package has its own
 * Effect, Model, Product and State. subscription builds a Subscription in which only the type and
 * status vary.
 */
package kt.ui.welcome

import kt.api.client.ApiException
import kt.api.model.Subscription
import kt.api.model.SubscriptionStatus
import kt.api.model.SubscriptionType
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.ui.onboardingOffer.OnboardingOfferImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import kt.ui.onboardingOffer.Effect as OfferEffect
import kt.ui.onboardingOffer.Model as OfferModel
import kt.ui.onboardingOffer.Product as OfferProduct
import kt.ui.onboardingOffer.State as OfferState

class SubscriptionDecisionTest {

    private fun subscription(type: SubscriptionType, status: SubscriptionStatus? = null) =
        Subscription(type, status, "", 0)

    @Test
    fun welcomeRoutesByTheSubscriptionType() {
        // Each answer is reduced onto a fresh model with the check still listed as running.
        fun after(product: Product) = WelcomeImpl.productReducer(product, Model(), listOf(Effect.CheckSubscription))
        assertEquals(listOf(Effect.RouteSubscribed),
            after(Product.CheckSubscription(Success(subscription(SubscriptionType.RADARPLUS)))).second)
        assertEquals(listOf(Effect.RouteNotSubscribed),
            after(Product.CheckSubscription(Success(subscription(SubscriptionType.RADARLIGHT)))).second)

        val failed = after(Product.CheckSubscription(Failure(ApiException.Unknown()))).first
        assertEquals(State.Error, failed.state)
        assertNotNull(WelcomeImpl.modelToViewModel(failed).dialog)
        // Retry checks again; cancel changes the number.
        assertEquals(listOf(Effect.CheckSubscription), WelcomeImpl.actionReducer(Action.DialogOk, failed, emptyList()).second)
        assertEquals(listOf(Effect.RouteChangeMsisdn), WelcomeImpl.actionReducer(Action.DialogCancel, failed, emptyList()).second)
    }

    @Test
    fun offerSubscribesUnlessBlockedAndRoutesOnlyWhenSubscribed() {
        val loading = OfferModel(OfferState.Loading)
        fun after(product: OfferProduct) = OnboardingOfferImpl.productReducer(product, loading, emptyList())

        // A BLOCKED status stops at NegativeBalance with no effect, although the same RADARLIGHT
        // plan without a status leads to subscribing.
        assertEquals(OfferModel(OfferState.NegativeBalance) to emptyList<OfferEffect>(),
            after(OfferProduct.GetSubscription(Success(subscription(SubscriptionType.RADARLIGHT, SubscriptionStatus.BLOCKED)))))
        // Without a status the model stays Loading, and a Subscribe effect starts.
        assertEquals(loading to listOf(OfferEffect.Subscribe),
            after(OfferProduct.GetSubscription(Success(subscription(SubscriptionType.RADARLIGHT)))))
        // After Subscribe, only a RADARPLUS answer routes on; a RADARLIGHT answer leaves the
        // NotSubscribed state with no effect.
        assertEquals(OfferModel(OfferState.Subscribed) to listOf(OfferEffect.RouteSubscribed),
            after(OfferProduct.Subscribe(Success(subscription(SubscriptionType.RADARPLUS)))))
        assertEquals(OfferModel(OfferState.NotSubscribed) to emptyList<OfferEffect>(),
            after(OfferProduct.Subscribe(Success(subscription(SubscriptionType.RADARLIGHT)))))
        assertEquals(OfferState.Error, after(OfferProduct.Subscribe(Failure(ApiException.Unknown()))).first.state)
        // The NotSubscribed state shows a dialog.
        assertNotNull(OnboardingOfferImpl.modelToViewModel(OfferModel(OfferState.NotSubscribed)).dialog)
    }
}
