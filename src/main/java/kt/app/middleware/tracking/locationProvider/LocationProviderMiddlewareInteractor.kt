/*
 * Wires the Interactor to the store repository and to ReactiveLocationProvider. Location fixes and
 * permission failures both become storeUpdate transformations of the current state. Location
 * updates become a stream of Either values, so errors arrive as items instead of as stream errors.
 */
package kt.app.middleware.tracking.locationProvider

import io.reactivex.Observable
import kt.app.appContext.AppContextContainer
import kt.app.model.inUse
import kt.app.model.inUse.Location
import kt.lib.either.Either
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.repo.RepoInUse
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider

fun provideInteractor(
    repo: RepoInUse,
    contextRef: AppContextContainer
): Interactor =
    Interactor(
        locationWriter = { location ->
            repo.storeUpdate { currentState ->
                val inUse = currentState.inUse()!!
                val tracking = currentState.inUse()!!.tracking
                // If tracking is null, the safe-call copy leaves it null, so a fix that arrives
                // after tracking was cleared is dropped.
                currentState.copy(stage = inUse.copy(tracking = tracking?.copy(lastLocation = location)))
            }
        },
        locationUpdates = { locationRequest ->
            try {
                // A SecurityException thrown while building the stream is caught below; an error
                // emitted later is turned into one Failure by onErrorReturn, which then completes
                // the stream.
                ReactiveLocationProvider(contextRef.value.ref!!)
                    .getUpdatedLocation(locationRequest)
                    .map<Either<Throwable, Location>> { Success(Location(it.time, it.accuracy, it.latitude, it.longitude, it.speed, it.accuracy)) }
                    .onErrorReturn { Failure(it) }
            } catch (exception: SecurityException) {
                Observable.just(Failure(exception))
            }
        },
        securityExceptionWriter = {
            repo.storeUpdate { currentState ->
                val inUse = currentState.inUse()!!.copy(isTrackingEnabled = false, tracking = null)
                // Also turns tracking off in the in-use state and in the preferences.
                currentState.copy(
                    stage = inUse,
                    basic = currentState.basic.copy(preferences = currentState.basic.preferences?.copy(isTrackingEnabled = false))
                )
            }
        }
    )
