/*
 * Builds the on-map screen's Interactor by binding each call to the repo, the app store or the
 * activity holder. Each polled geo response is paired with a rate-us flag. The flag is computed,
 * and the location counted, only for a Success that has a location; every other result gets false
 * without touching the store.
 */
package kt.ui.tabs.main.targetOnMap

import kt.app.AppConfig
import kt.app.appActivity.AppActivityContainer
import kt.lib.context.openGooglePlayLink
import kt.lib.either.Success
import kt.lib.redux.Store
import kt.repo.RepoInUse

fun provideInteractor(store: Store<kt.app.model.State>, repo: RepoInUse, appActivityContainer: AppActivityContainer) = Interactor(
    geoRequest = { msisdn -> repo.postGeoRequest(msisdn) },
    geoResponse = { tid ->
        pollGeoResponse({ repo.getGeoResponse(tid) })
            .map { result -> result to (result is Success && result.value.location != null && store.countLocationDetected()) }
    },
    getGeoEvents = { msisdn -> repo.getGeoEventsRecent(msisdn) },
    getGeoEventsBeforeId = { msisdn, beforeId -> repo.getGeoEventsBeforeId(msisdn, beforeId) },
    rateUsShown = {
        store.dispatch {
            // When preferences are null the copy keeps them null, so nothing is marked as shown.
            it.copy(basic = it.basic.copy(preferences = it.basic.preferences?.copy(isRateUsShown = true)))
        }
    },
    openGooglePlay = {
        appActivityContainer.value.ref?.openGooglePlayLink(AppConfig.rateUsGooglePlay, AppConfig.rateUsFallback)
    }
)

/**
 * Counts one more detected location in the preferences and tells whether rate-us is due.
 */
private fun Store<kt.app.model.State>.countLocationDetected(): Boolean {
    dispatch {
        it.copy(basic = it.basic.copy(preferences = it.basic.preferences?.let { preferences ->
            preferences.copy(locationDetectCount = preferences.locationDetectCount + 1)
        }))
    }
    // blockingFirst blocks the calling thread until the store's output emits. With null
    // preferences rate-us is never due.
    return output.blockingFirst().basic.preferences
        ?.let { !it.isRateUsShown && it.locationDetectCount >= rateUsLocationDetectCount } ?: false
}
