/*
 * Screen snapshot; the defaults give Initial state, no processing and no subscription.
 */
package kt.ui.tabs.settings.subscription

import kt.api.model.Subscription

data class Model(
    val state: State = State.Initial,
    val processing: Processing = Processing.None,
    val subscription: Subscription? = null
)
