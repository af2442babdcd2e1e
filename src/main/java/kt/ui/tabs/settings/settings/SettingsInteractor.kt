/*
 * Assembles the settings screen's Interactor from lambdas over the repo, the redux store and the
 * current activity. Notification flags pass straight through to the repo, while pin code and
 * tracking are read from the first state the store emits. Permission and GPS checks and requests
 * go through SDK wrappers on the activity; with no activity, checks report false and requests
 * return null. Tracking changes are written back as a single store update.
 */
package kt.ui.tabs.settings.settings

import android.Manifest
import io.reactivex.Observable
import kt.app.appActivity.AppActivityContainer
import kt.app.model.Stage
import kt.lib.redux.Store
import kt.lib.sdk.GeoLocationSdkWrapper
import kt.lib.sdk.PermissionsSdkWrapper
import kt.repo.RepoInUse

fun provideInteractor(store: Store<kt.app.model.State>, repo: RepoInUse, appActivityContainer: AppActivityContainer): Interactor {
  // Bound to the activity that is current when the interactor is created
  val permissions = appActivityContainer.value.ref?.let { PermissionsSdkWrapper(it) }

  // getPinCode and getTracking block the calling thread until the store emits;
  // without preferences they yield "" and false.
  return Interactor(

    getNotifications = {
      repo.getNotifications()
    },
    putNotifications = { isPushChecked, isSmsChecked ->
      repo.putNotifications(isPushChecked, isSmsChecked)
    },

    getPinCode = {
      store.output
        .map { state ->
          state.basic.preferences?.pinCode?.code ?: ""
        }
        .blockingFirst()
    },

    hasPermissionLocation = {
      permissions
        ?.has(
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.ACCESS_COARSE_LOCATION
        )
        ?: false
    },

    hasPermissionIgnoreBatteryOptimizations = {
      permissions?.isIgnoreBatteryOptimization ?: false
    },

    hasGps = {
      (appActivityContainer.value.ref).let {
        // Unlike the permission wrapper, the activity is read again on each call; with none, the
        // check emits a single false.
        it?.let { GeoLocationSdkWrapper.checkDeviceGeoLocationSettings(it) } ?: Observable.just(false)
      }
    },

    resolvePermissionLocation = {
      permissions
        ?.provide(
          listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
          )
        )
    },

    resolvePermissionBattery = {
      permissions?.provideIgnoreBatteryOptimization()
    },

    resolveGps = {
      appActivityContainer.value.ref
        ?.let {
          // With no activity this yields null instead of a stream, so there is nothing to
          // subscribe to.
          GeoLocationSdkWrapper.provideDeviceGeoLocationSettings(it)
        }
    },

    getTracking = {
      store.output.map { it.basic.preferences?.isTrackingEnabled ?: false }.blockingFirst()
    },

    writeTracking = { isTrackingEnabled ->
      repo.storeUpdate {
        // The same flag goes into both the preferences and the stage, with the stage taken as
        // Stage.InUse; null preferences stay null, leaving the stage alone to carry the flag.
        it.copy(
          basic = it.basic
            .let { basic ->
              basic.copy(preferences = basic.preferences?.copy(isTrackingEnabled = isTrackingEnabled))
            },
          stage = it.stage
            .let { stage ->
              (stage as Stage.InUse).copy(isTrackingEnabled = isTrackingEnabled)
            }
        )
      }
    }
  )
}
