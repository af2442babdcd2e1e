/*
 * Models the app lifecycle as a closed hierarchy: Initial, Prepare with optional credentials,
 * InUse, and the Emergency objects.
 */
package kt.app.model

import kt.app.model.inUse.Tracking

sealed class Stage {

    object Initial : Stage()

    data class Prepare(
        val authToken: String? = null,
        val msisdn: MSISDN? = null
    ): Stage()

    /**
     * Unlike Prepare, InUse needs a non-null token and MSISDN; tracking may be null.
     */
    data class InUse(
        val authToken: String,
        val msisdn: MSISDN,
        val tracking: Tracking? = null,
        val isTrackingEnabled: Boolean
    ): Stage()

    sealed class Emergency : Stage() {

        object WrongSessionId : Emergency()

        object DeprecatedApi : Emergency()

        object SubscriptionBlocked : Emergency()

        /**
         * This empty companion is where StageKt attaches create, which maps API error statuses to
         * these objects.
         */
        companion object
    }

}
