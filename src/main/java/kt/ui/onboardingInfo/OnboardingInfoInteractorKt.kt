package kt.ui.onboardingInfo

import kt.lib.redux.Store

/**
 * If preferences is null, it stays null and isPromoPassed is not recorded.
 */
fun provideInteractor(store: Store<kt.app.model.State>): Interactor = Interactor(
    writeOnboardingPassed = {
        store.dispatch { state ->
            state.copy(
                basic = state.basic.copy(
                    preferences = state.basic.preferences?.run { copy(isPromoPassed = true) }
                )
            )
        }
    }
)
