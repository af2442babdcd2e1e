/*
 * Builds the boot interactor. Its toInUse reads the application from the weak context container
 * and checks the location permissions and the battery-optimization exemption, logging whichever
 * one is missing. It then dispatches a reducer that switches the stage to InUse only when the
 * preferences hold both an auth token and an msisdn and both checks passed. If the application
 * reference is gone, nothing is checked or dispatched.
 */
@file:JvmName("BootMiddlewareInteractorKt")

package kt.app.middleware.boot

import android.Manifest
import kt.app.App
import kt.app.appContext.AppContextContainer
import kt.app.model.Stage
import kt.app.model.State
import kt.lib.log.LogProvider
import kt.lib.redux.Store
import kt.lib.sdk.PermissionsSdkWrapper

fun provideInteractor(store: Store<State>, context: AppContextContainer): Interactor = Interactor(
    toInUse = {

        val app: App? = context.value.ref

        if (app != null) {

            val permissions = PermissionsSdkWrapper(app)

            // Fine and coarse location are checked in a single call and kept as one flag.
            val permissionsDangerousLocationCoarseAndFine = permissions.has(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

            val permissionsIgnoreBatteryOptimization = permissions.isIgnoreBatteryOptimization

            if (!permissionsDangerousLocationCoarseAndFine) {
                LogProvider.d(bootMiddlewareTag, "Приложение не запущено после перезагрузки: нет разрешения на сбор координат.")
            }

            if (!permissionsIgnoreBatteryOptimization) {
                LogProvider.d(bootMiddlewareTag, "Приложение не запущено после перезагрузки: нет разрешения ignoreBatteryOptimization.")
            }

            // есть токен, номер и все разрешения - переходим в InUse, иначе стейт не меняем
            store.dispatch { state ->
                val preferences = state.basic.preferences
                // Example: the token and msisdn are present and location is granted, but the
                // battery exemption is missing, so the state is returned as is. When everything
                // passes, the tracking flag is copied from the preferences into the new stage.
                if (preferences?.authToken != null && preferences.msisdn != null && permissionsDangerousLocationCoarseAndFine && permissionsIgnoreBatteryOptimization) state.copy(stage = Stage.InUse(authToken = preferences.authToken!!, msisdn = preferences.msisdn!!, isTrackingEnabled = preferences.isTrackingEnabled)) else state
            }

        }

    }
)
