package kt.ui.onboardingOffer

/**
 * Side effects run by effectCreator. The route effects emit no product, so nothing comes back to
 * the reducer.
 */
sealed class Effect {
    /**
     * Subscribes via the interactor
     * Success → produce [Product.Subscribe] with `Success(Subscription)`
     * Unsuccess → produce [Product.Subscribe] with `Failure(...)`
     */
    object Subscribe : Effect()

    /**
     * Requests the current subscription via the interactor
     * Success → produce [Product.GetSubscription] with `Success(Subscription)`
     * Unsuccess → produce [Product.GetSubscription] with `Failure(...)`
     */
    object GetSubscription : Effect()

    /**
     * Route to changing the MSISDN
     */
    object RouteChangeMsisdn : Effect()

    /**
     * Mark onboarding as passed and route on as subscribed
     */
    object RouteSubscribed : Effect()
}
