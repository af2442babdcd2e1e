/*
 * Builds the Interactor used by the geo request screen. It offers permission and GPS checks and
 * resolvers backed by the current activity, plus a tracking write that sets isTrackingEnabled in
 * the stored preferences and in the in-use stage. When no activity is present, the checks report
 * false and the resolvers do nothing.
 */
@file:JvmName("GeoRequestInteractorKt")

package kt.ui.geoRequest

import android.Manifest

import io.reactivex.Observable

import kt.app.appActivity.AppActivity
import kt.app.appActivity.AppActivityContainer
import kt.app.model.Stage
import kt.app.model.State
import kt.lib.redux.Store
import kt.lib.sdk.GeoLocationSdkWrapper
import kt.lib.sdk.PermissionsSdkWrapper
import kt.repo.RepoInUse

/**
 * Each lambda does its work when invoked, so the checks reflect state at call time, apart from the
 * permission wrapper chosen below.
 */
fun provideInteractor(
    store       :   Store<State>,
    repo        :   RepoInUse,
    appActivityContainer        :   AppActivityContainer
)   :   Interactor
{
    // Created once, from the activity present at this moment. If there is none, every permission
    // lambda falls back to false or does nothing, even if an activity arrives later. The GPS
    // lambdas, by contrast, read the activity again on each call.
    val permissionSdk       =   appActivityContainer.value.ref        ?.let  { PermissionsSdkWrapper(     it  )   }
    //----------------------------------------------------------------------------------------------
    return      Interactor(
        hasPermissionLocation                   = {  permissionSdk            ?.has   (Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) ?: false  },
        hasPermissionIgnoreBatteryOptimizations = {  permissionSdk            ?.isIgnoreBatteryOptimization                                                                  ?: false  },
        hasGps                                  = {  appActivityContainer.value.ref     ?.let  { GeoLocationSdkWrapper.checkDeviceGeoLocationSettings   (it  )              } ?: Observable.just(false)    },
        //------------------------------------------------------------------------------------------
        resolvePermissionLocation               = {  permissionSdk            ?.provide(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))   },
        resolvePermissionBattery                = {  permissionSdk            ?.provideIgnoreBatteryOptimization()                                                                      },
        resolveGps                              = {  appActivityContainer.value.ref     ?.let  { GeoLocationSdkWrapper.provideDeviceGeoLocationSettings (it      )  }                                 },
        //------------------------------------------------------------------------------------------
        writeTracking                           = {
          repo.storeUpdate.invoke {
            // Requires the stage to be Stage.InUse, since the cast throws otherwise; if
            // preferences are null they stay null and only the stage flag is set.
            it.copy(
                basic   =   it.basic.copy(
                    preferences =    it.basic.preferences?.copy(isTrackingEnabled        =   true        )
                ),
                stage   =   (it.stage   as  Stage   .InUse  )   .copy(isTrackingEnabled        =   true)
            )
          }
        }
    )
}
