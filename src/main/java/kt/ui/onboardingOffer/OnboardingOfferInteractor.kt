/*
 * Builds the Interactor: subscription calls go to the repository, the onboarding flag through a
 * store update.
 */
package kt.ui.onboardingOffer

import kt.lib.redux.Store
import kt.repo.RepoPrepare

fun provideInteractor(store: Store<kt.app.model.State>, repo: RepoPrepare): Interactor = Interactor(
    writeOnboardingPassed = {
        store.dispatch {
            // A null preferences object stays null, so no flag is recorded.
            it.copy(
                basic = it.basic.copy(
                    preferences = it.basic.preferences?.copy(
                        isPromoPassed = true
                    )
                )
            )
        }
    },

    subscribe = {
        repo.putSubscription()
    },

    getSubscription = {
        repo.getSubscription()
    }
)
