/*
 * Carries API outcomes for the onboarding offer: Subscribe and GetSubscription each hold either an
 * ApiException or a Subscription.
 */
package kt.ui.onboardingOffer

import kt.api.client.ApiException
import kt.api.model.Subscription
import kt.lib.either.Either

sealed class Product {

  data class Subscribe(
      val result: Either<ApiException, Subscription>
  ) : Product()

  data class GetSubscription(
      val result: Either<ApiException, Subscription>
  ) : Product()
}
