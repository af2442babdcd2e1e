/*
 * Side effects requested: a subscription check or one of three routes.
 */
package kt.ui.welcome

sealed class Effect {
    object CheckSubscription : Effect()
    object RouteChangeMsisdn : Effect()
    object RouteSubscribed : Effect()
    object RouteNotSubscribed : Effect()
}
