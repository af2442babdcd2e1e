/*
 * Builds the edit-zone Interactor: zone add, edit and delete go straight to the repository, while
 * location reads and permission requests go through whatever activity the container holds at call
 * time. Reading a location needs coarse or fine permission. Without it, the first read reports
 * MissingPermissions and sets a process-wide flag, so later reads quietly give NoLocation.
 */
package kt.ui.tabs.zones.editZone

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationRequest
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kt.api.model.ZonePayload
import kt.app.appActivity.AppActivityContainer
import kt.app.model.inUse.Location
import kt.repo.RepoInUse
import kt.ui.tabs.zones.editZone.RequestLocationResult.GetLocation
import kt.ui.tabs.zones.editZone.RequestLocationResult.MissingPermissions
import kt.ui.tabs.zones.editZone.RequestLocationResult.NoLocation
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider

// Missing permissions are reported only once; later reads without permission yield NoLocation.
private var isLocationPermissionsAsked: Boolean = false

fun provideInteractor(
        repo: RepoInUse,
        appActivityContainer: AppActivityContainer): Interactor {

    return Interactor(
            addZone = { zone: ZonePayload -> repo.addZone(zone) },
            editZone = { id: Long, zone: ZonePayload -> repo.editZone(id, zone) },
            deleteZone = { id: Long -> repo.deleteZone(id) },
            tryReadLastLocation = {
                val activityRef = appActivityContainer.value.ref
                if (activityRef == null) {
                    Observable.just(NoLocation)
                } else {
                    // Either permission is enough; only when both are denied does the code take
                    // the one-time MissingPermissions branch.
                    if (ContextCompat.checkSelfPermission(activityRef, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(activityRef, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        // Requests one fresh high-accuracy fix rather than reading a cached one.
                        // The cast inside map widens the type so that onErrorReturn can emit
                        // NoLocation. Any failure, including the two-second timeout, ends as
                        // NoLocation.
                        ReactiveLocationProvider(activityRef)
                                .getUpdatedLocation(LocationRequest.create().setNumUpdates(1).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
                                .take(1)
                                .map { location -> GetLocation(Location(latitude = location.latitude, longitude = location.longitude)) as RequestLocationResult }
                                .timeout(2, TimeUnit.SECONDS)
                                .onErrorReturn { NoLocation }
                    } else {
                        if (isLocationPermissionsAsked) {
                            Observable.just(NoLocation)
                        } else {
                            // The flag is top-level, so every interactor in the process shares it,
                            // and it is never reset, even after permission is granted later.
                            isLocationPermissionsAsked = true
                            Observable.just(MissingPermissions)
                        }

                    }
                }
            },
            requestLocation = {
                Observable.create { emitter ->
                    appActivityContainer.value.ref?.let { context ->
                        ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 0)
                    }
                    // Unit is emitted right after the permission dialog is requested, not after
                    // the user answers, and also when no activity is held; the stream never
                    // completes.
                    emitter.onNext(Unit)
                }
            }
    )
}
