package kt.ui.onboardingOffer

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Subscription
import kt.lib.either.Either

/**
 * Actions performed outside of reducer:
 * - Async requests (e.g. API)
 * - Saving Preferences
 */
class Interactor(
    val writeOnboardingPassed: () -> Unit,
    val subscribe: () -> Observable<Either<ApiException, Subscription>>,
    val getSubscription: () -> Observable<Either<ApiException, Subscription>>
)
