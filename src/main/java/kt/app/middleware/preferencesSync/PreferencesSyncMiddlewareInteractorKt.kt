/*
 * Builds the preference Interactor: write dispatches a state update, restore reads LocalUser into
 * a Preferences, and sync copies a Preferences back into LocalUser.
 */
package kt.app.middleware.preferencesSync

import kt.app.model.Preferences
import kt.app.model.State
import kt.app.model.persistence.LocalUser
import kt.lib.redux.Store

/**
 * The store and localUser passed in are captured by all three lambdas, so they must outlive the
 * returned Interactor.
 */
fun provideInteractor(store: Store<State>, localUser: LocalUser): Interactor {
    // restore and sync map the seven fields one to one.
    return Interactor(
        write = { preferences ->
            store.dispatch { it.copy(basic = it.basic.copy(preferences = preferences)) }
        },
        restore = {
            Preferences(
                isPromoPassed = localUser.isPromoPassed,
                authToken = localUser.authToken,
                msisdn = localUser.msisdn,
                pinCode = localUser.pinCode,
                isTrackingEnabled = localUser.isTrackingEnabled,
                locationDetectCount = localUser.locationDetectCount,
                isRateUsShown = localUser.isRateUsShown,
            )
        },
        sync = { preferences ->
            localUser.isPromoPassed = preferences.isPromoPassed
            localUser.msisdn = preferences.msisdn
            localUser.authToken = preferences.authToken
            localUser.pinCode = preferences.pinCode
            localUser.isTrackingEnabled = preferences.isTrackingEnabled
            localUser.locationDetectCount = preferences.locationDetectCount
            localUser.isRateUsShown = preferences.isRateUsShown
        }
    )
}
