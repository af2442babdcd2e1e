@file:JvmName("StageKt")

package kt.app.model

import kt.api.client.ApiException
import kt.api.client.ResponseStatus

// Maps an API error status to the matching emergency stage, or null if none applies
inline fun Stage.Emergency.Companion.create(throwable: Throwable): Stage.Emergency? {
    // Only ApiException.Identified carrying one of these three statuses maps; every other
    // throwable yields null.
    return when(throwable) {
        is ApiException.Identified -> when(throwable.status) {
            ResponseStatus.WRONG_SESSION_ID -> Stage.Emergency.WrongSessionId
            ResponseStatus.DEPRECATED_API -> Stage.Emergency.DeprecatedApi
            ResponseStatus.SUBSCRIPTION_BLOCKED -> Stage.Emergency.SubscriptionBlocked
            else -> null
        }
        else -> null
    }
}
